/*
 * Shows the payment screen. It sets a fixed title, passes the intent extras untouched to an
 * OpenClassPayFragment, and lets the left action-bar area finish the activity. Only views are
 * bound here, with no bundle fields, because every extra goes straight to the fragment.
 */
package com.prinerex.openclass;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.openclass.fragment.OpenClassPayFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;

import app.openclass.PayClickListener;

/**
 * 支付页面
 */

public class OpenClassPayActivity extends BaseActivity {

    @Bind(R.id.tv_actionbar_title)
    public TextView tv_actionbar_title;

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // tv_actionbar_title must already be bound by bindViewByQsPlugin, or this call throws a
        // NullPointerException.
        tv_actionbar_title.setText("支付");

        Fragment fragment = new OpenClassPayFragment();

        if (getIntent().getExtras() != null) {
            fragment.setArguments(getIntent().getExtras());
        }

        // The fragment receives its arguments before it is committed, so it can read them when it
        // starts.
        commitFragment(fragment);
    }

    @OnClick({R.id.vg_actionbar_left})
    @Override
    public void onViewClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.vg_actionbar_left:
                // Calls plain finish() directly rather than activityFinish().
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View titleView = view.findViewById(R.id.tv_actionbar_title);
        if (titleView != null) {
            tv_actionbar_title = (TextView) titleView;
        }
        // Only the left area gets the PayClickListener. When the layout has no such view, the
        // listener is built but never attached.
        PayClickListener clickListener = new PayClickListener(this);
        View leftView = view.findViewById(R.id.vg_actionbar_left);
        if (leftView != null) {
            leftView.setOnClickListener(clickListener);
        }
    }
}
