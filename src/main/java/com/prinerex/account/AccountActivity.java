/*
 * Hosts the login screen: on initialisation it shows the login title and a red register action in
 * the common action bar, then commits a LoginByPwdFragment built from the launching intent's
 * extras. A click on the back area finishes the activity. A click on the register text opens
 * RegisterActivity and records a register event. bindViewByQsPlugin resolves the action-bar views
 * from a given root view and gives the back and register views one shared click listener.
 */
package com.prinerex.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import account.click.AccountActivityClickListener;

import com.prinerex.R;
import com.prinerex.account.fragment.LoginByPwdFragment;
import com.prinerex.account.old.RegisterActivity;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.utils.EventUploadUtils;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;

public class AccountActivity extends BaseActivity {
    @Bind(R.id.tv_actionbar_title) public TextView tv_actionbar_title;
    @Bind(R.id.tv_actionbar_right) public TextView tv_actionbar_right;

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tv_actionbar_right.setVisibility(View.VISIBLE);
        tv_actionbar_right.setText(getString(R.string.register));
        tv_actionbar_right.setTextColor(getResources().getColor(R.color.font_red));
        tv_actionbar_title.setText(getString(R.string.login));
        // The intent extras are passed on unchanged, so whatever the caller put in the launching
        // intent reaches the password-login fragment.
        commitFragment(LoginByPwdFragment.getInstance(getIntent().getExtras()));
    }

    @Override @OnClick ({R.id.tv_actionbar_right, R.id.vg_actionbar_left}) public void onViewClick(@NonNull View v) {

        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                activityFinish();
                break;
            case R.id.tv_actionbar_right:
                intent2Activity(RegisterActivity.class, 118);
                // The register event is uploaded right after the navigation call, once on every
                // tap of the register text.
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.注册);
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
        // Each field is replaced only when the root contains that id, so a root without these
        // views leaves the fields as they were rather than setting them to null.
        View titleView = view.findViewById(R.id.tv_actionbar_title);
        if (titleView != null) {
            tv_actionbar_title = (TextView) titleView;
        }
        View rightView = view.findViewById(R.id.tv_actionbar_right);
        if (rightView != null) {
            tv_actionbar_right = (TextView) rightView;
        }
        AccountActivityClickListener clickListener = new AccountActivityClickListener(this);
        View backView = view.findViewById(R.id.vg_actionbar_left);
        if (backView != null) {
            backView.setOnClickListener(clickListener);
        }
        if (rightView != null) {
            rightView.setOnClickListener(clickListener);
        }
    }
}
