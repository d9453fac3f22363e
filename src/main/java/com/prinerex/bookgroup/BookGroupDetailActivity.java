/*
 * Shows the detail screen for one book group. It sets up the shared actionbar with a title and a
 * visible right-hand image button. It then reads "book_group_id" from the launching intent's
 * extras and hosts a BookGroupDetailFragment built for that id. The left area finishes the
 * activity, and the right button forwards to the fragment's onActionBarMoreButtonClick, so that
 * button does nothing until a fragment exists. bindViewByQsPlugin looks up the actionbar views,
 * reassigns the two bound fields when they are found, and attaches one
 * BookGroupDetailClickListener to the back area and the image button.
 */
package com.prinerex.bookgroup;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.bookgroup.ui.BookGroupDetailClickListener;

import com.prinerex.R;
import com.prinerex.bookgroup.fragment.BookGroupDetailFragment;
import com.prinerex.common.base.activity.BaseActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;

//作品集详情
public class BookGroupDetailActivity extends BaseActivity {
    @Bind(value = R.id.tv_actionbar_title) public TextView       head_name_text;
    @Bind(value = R.id.iv_actionbar_right) public ImageView      img_opera_htmlshare;
    /**
     * Set only in initData when extras are present and stays null otherwise, which is why
     * onViewClick checks it before use.
     */
    private                                BookGroupDetailFragment fragment;

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        img_opera_htmlshare.setVisibility(View.VISIBLE);
        img_opera_htmlshare.setImageResource(R.mipmap.ic_bookdetail_opera_n);
        ((TextView) findViewById(R.id.tv_actionbar_right_word)).setText(R.string.button_word_more);
        head_name_text.setText(getString(R.string.book_group));

        // Without extras, initData returns early: the actionbar is configured but no fragment is
        // committed and the fragment field stays null.
        Bundle arguments = getIntent().getExtras();
        if (arguments == null) {
            return;
        }
        // Null if the extras lack this key; the value is passed to getInstance unchanged.
        String book_group_id = arguments.getString("book_group_id");

        fragment = BookGroupDetailFragment.getInstance(book_group_id);
        commitFragment(fragment);
    }

    @Override @OnClick(value = {R.id.vg_actionbar_left, R.id.iv_actionbar_right}) public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                activityFinish();
                break;
            case R.id.iv_actionbar_right:
                // The null guard covers the early return in initData, where no fragment was
                // created.
                if (fragment != null) fragment.onActionBarMoreButtonClick();
                break;
        }
    }

    @Override
    public void bindViewByQsPlugin(View contentView) {
        super.bindViewByQsPlugin(contentView);

        if (contentView == null) return;

        View view_opera_htmlshare;
        view_opera_htmlshare = contentView.findViewById(R.id.iv_actionbar_right);
        // The field is only overwritten when the lookup succeeds, so a missing view leaves any
        // earlier binding in place.
        if (view_opera_htmlshare != null) img_opera_htmlshare = (ImageView) view_opera_htmlshare;

        View view_head_name_text;
        view_head_name_text = contentView.findViewById(R.id.tv_actionbar_title);
        if (view_head_name_text != null) head_name_text = (TextView) view_head_name_text;

        BookGroupDetailClickListener listener = new BookGroupDetailClickListener(this);
        View                         view_go_back;

        view_go_back = contentView.findViewById(R.id.vg_actionbar_left);
        if (view_go_back != null) view_go_back.setOnClickListener(listener);

        // Reuses the lookup above, so one listener instance handles both the back area and the
        // right image button.
        if (view_opera_htmlshare != null) view_opera_htmlshare.setOnClickListener(listener);
    }
}
