/*
 * Hosts FontBookWritePracticeReviewFragment under a common action bar and passes the launching
 * intent's extras to it as arguments. The title view and the left action-bar button are wired in
 * bindViewByQsPlugin, and that button closes the activity.
 */
package com.prinerex.practice.write;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.practice.write.fragment.FontBookWritePracticeReviewFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;

import app.font.practice.click.ReviewActivityClickListener;

public class FontBookWritePracticeReviewActivity extends BaseActivity {
    @Bind(R.id.tv_actionbar_title)
    public TextView tv_actionbar_title;

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;
        View tv_actionbar_title_id = view.findViewById(R.id.tv_actionbar_title);
        // tv_actionbar_title is reassigned only when the layout contains the title id.
        if (tv_actionbar_title_id != null){
            this.tv_actionbar_title = (TextView) tv_actionbar_title_id;
        }
        ReviewActivityClickListener __clickListener__ = new ReviewActivityClickListener(this);
        View vg_actionbar_left_id = view.findViewById(R.id.vg_actionbar_left);
        if (vg_actionbar_left_id != null){
            vg_actionbar_left_id.setOnClickListener(__clickListener__);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Dereferences tv_actionbar_title, so binding must have found it before initData runs.
        tv_actionbar_title.setText("回顾");
        Bundle extras = getIntent().getExtras();
        // Without extras no fragment is committed, and the screen shows only the action bar.
        if (extras == null) return;
        Fragment fragment = new FontBookWritePracticeReviewFragment();
        fragment.setArguments(extras);
        commitFragment(fragment);
    }

    @Override
    @OnClick(R.id.vg_actionbar_left)
    public void onViewClick(@NonNull View v) {
        if (v.getId() == R.id.vg_actionbar_left) {
            // activityFinish comes from BaseActivity, whereas the detail screen calls finish()
            // directly.
            activityFinish();
        }
    }
}
