/*
 * Shows a chat screen that logs in to IM first and only then adds the chat fragment for the target
 * user named in the intent extras. On login success it switches to the content view and commits
 * the fragment if IMHelper returns one. On failure it shows the error view instead.
 */
package com.prinerex.common.im;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;

/**
 * 聊天界面：需要先登录 IM 才能显示聊天内容
 */
public class CustomChattingActivity extends BaseActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        IMHelper.getInstance().login(new IMHelper.IMLoginCallback() {
            @Override
            public void onSuccess() {
                showContentView();
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    String targetId = bundle.getString("bundle_key_target_id");
                    Fragment fragment = IMHelper.getInstance().getChattingFragment(targetId);
                    if(fragment != null){
                        commitFragment(fragment);
                    }
                }
            }

            @Override
            public void onFail() {
                showErrorView();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the closing animation replaces the default transition.
        overridePendingTransition(R.anim.activity_close_in, R.anim.activity_close_out);
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }
}
