/*
 * Shows a pull-to-refresh, pageable list of font books from AddFontBookListPresenter, with each
 * row drawn by AddFontBookItem(0). The first load and every pull refresh call requestData(false),
 * and only a paging load passes true. When the list is empty, the default empty view's text is
 * replaced with a message whose tail is a tappable link to MyFontBookListActivity.
 */
package com.prinerex.practice.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelFontBookInfo;
import com.prinerex.practice.MyFontBookListActivity;
import com.prinerex.practice.presenter.AddFontBookListPresenter;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.font.practice.item.AddFontBookItem;

@Presenter(AddFontBookListPresenter.class)
public class AddFontBookListFragment extends BasePullListFragment<AddFontBookListPresenter, ModelFontBookInfo> {

    @Override
    public void initData(Bundle savedInstanceState) {
        getPresenter().requestData(false);
    }

    @Override
    public View onCreateEmptyView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // Starts from the base class's empty view and only restyles its text, so a layout without
        // tv_default_empty keeps the default look.
        View emptyView = super.onCreateEmptyView(inflater, container);
        TextView emptyText = emptyView.findViewById(R.id.tv_default_empty);
        if (emptyText != null) {
            String text = "亲，已经没有新字帖了，\n我们会尽快上新，\n以前的字帖可以再练练~";
            // The span range is counted back from the end of the text, so editing the message
            // changes which characters are clickable; the end index is exclusive.
            SpannableString spannableString = new SpannableString(text);
            // the last four characters link to the user's own font books
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    intent2Activity(MyFontBookListActivity.class);
                    // Finishing after the launch means pressing back from the font-book list does
                    // not return to this empty screen.
                    activityFinish();
                }
            }, text.length() - 4, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            emptyText.setText(spannableString);
            // Without LinkMovementMethod the ClickableSpan would be drawn but would not receive
            // taps; the transparent highlight stops the tapped span from showing a selection
            // colour.
            emptyText.setMovementMethod(LinkMovementMethod.getInstance());
            emptyText.setHighlightColor(Color.TRANSPARENT);
        }
        return emptyView;
    }

    @Override
    public void onLoad() {
        getPresenter().requestData(true);
    }

    @Override
    public void onRefresh() {
        getPresenter().requestData(false);
    }

    @Override
    @NonNull
    public QsListAdapterItem<ModelFontBookInfo> getListAdapterItem(int viewType) {
        return new AddFontBookItem(0);
    }

    @Override
    public Object createPresenter() {
        AddFontBookListPresenter qsPresenter = new AddFontBookListPresenter();
        qsPresenter.initPresenter(this);
        return qsPresenter;
    }
}
