/*
 * Shows the book group list. It sets the shared actionbar title and a visible right-hand text
 * label, then hosts a BookGroupListMainFragment that receives the launching intent's extras as its
 * arguments. Clicking the left area goes back. Clicking the right area uploads the 作品集_发起 event
 * and then opens BookGroupCreateActivity. bindViewByQsPlugin looks up the title and right text
 * views, reassigns the bound fields when they are found, and attaches one
 * BookGroupListClickListener to the left and right container views.
 */
package com.prinerex.bookgroup;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.bookgroup.ui.BookGroupListClickListener;

import com.prinerex.R;
import com.prinerex.bookgroup.fragment.BookGroupListMainFragment;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.function.bookgroup.BookGroupCreateActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;

//作品集列表
public class BookGroupListActivity extends BaseActivity {
    @Bind(R.id.tv_actionbar_title) public TextView head_name_text;

    @Bind(R.id.tv_actionbar_right) public TextView tv_actionbar_right;

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        head_name_text.setText(getString(R.string.book_group));
        tv_actionbar_right.setVisibility(View.VISIBLE);
        // The label is a fixed literal rather than a string resource, unlike the title above.
        tv_actionbar_right.setText("发起");

        Fragment fragment = new BookGroupListMainFragment();
        // Arguments are set only when extras exist, so a launch without extras leaves the fragment
        // with no arguments.
        if (getIntent().getExtras() != null) fragment.setArguments(getIntent().getExtras());
        commitFragment(fragment);
    }


    @Override
    public void bindViewByQsPlugin(View contentView) {
        super.bindViewByQsPlugin(contentView);

        if (contentView == null) return;

        View view_head_name_text = contentView.findViewById(R.id.tv_actionbar_title);
        if (view_head_name_text != null) head_name_text = (TextView) view_head_name_text;

        View view_actionbar_right = contentView.findViewById(R.id.tv_actionbar_right);
        // The field is replaced only when the view is found, so a missing view keeps the earlier
        // binding.
        if (view_actionbar_right != null) tv_actionbar_right = (TextView) view_actionbar_right;

        BookGroupListClickListener listener = new BookGroupListClickListener(this);
        View                       view_go_back;

        view_go_back = contentView.findViewById(R.id.vg_actionbar_left);
        if (view_go_back != null) view_go_back.setOnClickListener(listener);

        View view_actionbar_right_vg = contentView.findViewById(R.id.vg_actionbar_right);
        // The click target is the container vg_actionbar_right, not the tv_actionbar_right text,
        // matching the id that onViewClick handles.
        if (view_actionbar_right_vg != null) view_actionbar_right_vg.setOnClickListener(listener);
    }

    @Override
    @OnClick(value = {R.id.vg_actionbar_left, R.id.vg_actionbar_right})
    public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                // Uses onBackPressed here, whereas the detail screen calls activityFinish for the
                // same left area.
                onBackPressed();
                break;
            case R.id.vg_actionbar_right:
                // The event is uploaded first, before the create screen is started.
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品集_发起);

                intent2Activity(BookGroupCreateActivity.class);
                break;
        }
    }
}
