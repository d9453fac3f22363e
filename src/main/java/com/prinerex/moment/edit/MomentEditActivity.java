/*
 * Hosts MomentEditFragment under a common action bar with close on the left and publish on the
 * right. Publish starts disabled and is enabled only when setActivityTitle receives right_state 1.
 * Publish logs an event and calls the fragment's doUpload. The back key and the close button both
 * go through onBack, which asks for confirmation only if the fragment reports edited content.
 * bindViewByQsPlugin looks the action bar views up again in a given view and attaches one
 * EditActivityClickListener to both buttons.
 */
package com.prinerex.moment.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.moment.edit.fragment.MomentEditFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;

import moment.edit.activity.EditActivityClickListener;

public class MomentEditActivity extends BaseActivity {
    @Bind(R.id.iv_actionbar_left) public ImageView iv_actionbar_left;
    @Bind(R.id.iv_actionbar_right) public ImageView iv_actionbar_right;
    @Bind(R.id.tv_actionbar_title) public TextView head_name_text;
    @Bind(R.id.vg_actionbar_right) public View     vg_actionbar_right;
    @Bind(R.id.view_bottom_line) public View        view_bottom_line;

    private MomentEditFragment mFragment;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        view_bottom_line.setVisibility(View.GONE);
        head_name_text.setVisibility(View.GONE);
        vg_actionbar_right.setVisibility(View.VISIBLE);
        iv_actionbar_right.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_actionbar_right_word)).setText(R.string.button_word_publish);
        // Stays disabled until setActivityTitle is called with right_state 1.
        iv_actionbar_right.setEnabled(false);
        iv_actionbar_left.setImageResource(R.mipmap.ic_actionbar_close);
        ((TextView) findViewById(R.id.tv_actionbar_left_word)).setText(R.string.button_word_close);

        mFragment = new MomentEditFragment();
        // The intent extras are forwarded unchanged as the fragment's arguments.
        mFragment.setArguments(getIntent().getExtras());
        commitFragment(mFragment);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @OnClick({R.id.vg_actionbar_left, R.id.iv_actionbar_right})
    @Override public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.iv_actionbar_right:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.加号_发布动态_发布);
                // mFragment is assigned in initData, so this click expects initData to have run.
                mFragment.doUpload();
                break;
            case R.id.vg_actionbar_left:
                onBack();
                break;
        }
    }

    private void onBack() {
        if(mFragment.hasEditContents()){
            CommonDialog.Builder builder = CommonDialog.createBuilder();
            builder.setTitle("提示");
            builder.setMessage("确定要放弃本次编辑？");
            // The ids 0 and 1 are the positions reported to onItemClick; only 0 finishes the
            // activity, and 1 leaves it open.
            builder.setThirdButton(0, "放弃");
            builder.setSecondButton(1, "取消");
            builder.setItemClickListener(new SimpleClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (position == 0) {
                        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.加号_发布动态_取消);
                        finish();
                    }
                }
            });
            builder.showInCurrentActivity();
        }else {
            // With no edited content, logs the cancel event and finishes without asking.
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.加号_发布动态_取消);
            finish();
        }
    }

    @Override
    public void setActivityTitle(CharSequence title, int right_state) {
        // The title is ignored: right_state 1 enables publish, and any other value, such as 0,
        // disables it.
        iv_actionbar_right.setEnabled(right_state == 1);
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        // Each field below is reassigned only when its id is found, so fields keep their earlier
        // values if the view lacks that id.
        if (view == null) return;

        View findViewById;

        findViewById = view.findViewById(R.id.tv_actionbar_title);
        if (findViewById != null) this.head_name_text = (TextView) findViewById;

        findViewById = view.findViewById(R.id.view_bottom_line);
        if (findViewById != null) this.view_bottom_line = findViewById;

        findViewById = view.findViewById(R.id.iv_actionbar_left);
        if (findViewById != null) this.iv_actionbar_left = (ImageView) findViewById;

        findViewById = view.findViewById(R.id.iv_actionbar_right);
        if (findViewById != null) this.iv_actionbar_right = (ImageView) findViewById;

        findViewById = view.findViewById(R.id.vg_actionbar_right);
        if (findViewById != null) this.vg_actionbar_right = findViewById;

        // A single listener instance is shared by the close group and the publish button.
        EditActivityClickListener clickListener = new EditActivityClickListener(this);
        findViewById = view.findViewById(R.id.vg_actionbar_left);
        if (findViewById != null) findViewById.setOnClickListener(clickListener);

        findViewById = view.findViewById(R.id.iv_actionbar_right);
        if (findViewById != null) findViewById.setOnClickListener(clickListener);
    }
}
