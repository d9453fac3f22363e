/*
 * Shows the account balance screen. initData sets the action-bar title and commits a new
 * RechargeGoodsListFragment as the content. Only the back area in the common action bar reacts to
 * clicks, and it finishes the activity. Sliding to close is turned on, and bindViewByQsPlugin
 * resolves the title view from a given root and attaches one MyAccountClickListener to the back
 * area.
 */
package com.prinerex.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import account.click.MyAccountClickListener;

import com.prinerex.R;
import com.prinerex.account.fragment.RechargeGoodsListFragment;
import com.prinerex.common.base.activity.BaseActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;

/**
 * 余额
 */
public class MyAccountActivity extends BaseActivity {
    @Bind(R.id.tv_actionbar_title) public TextView tv_actionbar_title;

    /**
     * Returning true opts this screen into the base activity's slide-to-close behaviour.
     */
    @Override public boolean isOpenSlidingToClose() {
        return true;
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        tv_actionbar_title.setText(R.string.my_account);
        // A new fragment is created on each initData call, and no arguments are passed to it.
        RechargeGoodsListFragment fragment = new RechargeGoodsListFragment();
        commitFragment(fragment);
    }

    @Override
    @OnClick ({R.id.vg_actionbar_left})
    public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                activityFinish();
                break;
        }
    }

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    /**
     * 绑定控件及点击事件
     */
    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        // A root without the title id leaves the field unchanged, and a missing back view simply
        // gets no listener.
        View titleView = view.findViewById(R.id.tv_actionbar_title);
        if (titleView != null) {
            tv_actionbar_title = (TextView) titleView;
        }
        MyAccountClickListener clickListener = new MyAccountClickListener(this);
        View backView = view.findViewById(R.id.vg_actionbar_left);
        if (backView != null) {
            backView.setOnClickListener(clickListener);
        }
    }
}
