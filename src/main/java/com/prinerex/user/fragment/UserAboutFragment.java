/*
 * Shows one piece of introduction text as a one-row list. getInstance stores the text on a new
 * fragment, and initData wraps it in a single-element list for setData. AboutTextItem renders that
 * row by writing the text into the tv_profile view.
 */
package com.prinerex.user.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;

import java.util.ArrayList;
import java.util.List;

@Presenter(value = FontWriterPresenter.class)
public class UserAboutFragment extends BaseListFragment<FontWriterPresenter, String> {
    /**
     * Set only by getInstance. It lives in this field, not in the fragment's arguments Bundle.
     */
    private String mText;

    public static Fragment getInstance(String introducedWords) {
        UserAboutFragment f = new UserAboutFragment();
        f.mText = introducedWords;
        return f;
    }


    @Override public void initData(Bundle savedInstanceState) {
        getListView().setBackgroundColor(Color.WHITE);

        // The list always has exactly one row. If mText is null, that row holds null and bindData
        // passes null to setText.
        List<String> list = new ArrayList<>();
        list.add(mText);
        setData(list);
    }

    /**
     * Every position gets an AboutTextItem, because the list never holds more than the single text
     * row.
     */
    @Override public QsListAdapterItem<String> getListAdapterItem(int position) {
        return new AboutTextItem();
    }

    @Override public Object createPresenter() {
        QsPresenter presenter = new FontWriterPresenter<>();
        // The presenter is attached to this fragment before it is returned, so it has its view as
        // soon as the framework receives it.
        presenter.initPresenter(this);
        return presenter;
    }

    public static class AboutTextItem extends QsListAdapterItem<String> {

        @Bind(R.id.tv_profile) public TextView tvProfile;

        @Override public int getItemLayout() {
            return R.layout.fragment_user_about_content;
        }

        @Override public void bindData(String introduction, int position, int viewAdapterPosition) {
            tvProfile.setText(introduction);
        }

        @Override public void bindViewByQsPlugin(View view) {
            // Runs the base binding first, then looks up tv_profile in the row view. If the id is
            // missing, the field keeps its earlier value.
            super.bindViewByQsPlugin(view);
            if (view == null) return;
            View profileView = view.findViewById(R.id.tv_profile);
            if (profileView != null) {
                tvProfile = (TextView) profileView;
            }
        }

    }
}
