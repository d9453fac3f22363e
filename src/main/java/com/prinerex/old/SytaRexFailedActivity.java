/*
 * Shows a failure screen with try-again and cancel choices and reports the choice by posting a
 * FlagHolder event, then closes. Try again uploads one analytics event and posts true. Cancel
 * uploads a different event and posts false, and the back key also posts false. The status bar and
 * navigation bar are transparent, with dark status-bar icons. bindViewByQsPlugin wires the message
 * view and both buttons.
 */
package com.prinerex.old;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.utils.EventUploadUtils;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;

import app.event.follow.FlagHolder;
import app.legacy.flow.SytaRexFailedClickListener;

public class SytaRexFailedActivity extends BaseActivity {

    @Bind(R.id.tv_message) public TextView tv_message;

    @Override public int layoutId() {
        return R.layout.activity_sytarex_failed;
    }


    @Override public boolean isBlackIconStatusBar() {
        return true;
    }

    @Override public boolean isTransparentStatusBar() {
        return true;
    }

    @Override public boolean isTransparentNavigationBar() {
        return true;
    }

    @Override public void initData(Bundle inState) {
        super.initData(inState);
    }

    /**
     * Back is treated like cancel: it posts false, but it uploads no analytics event.
     */
    @Override public void onBackPressed() {
        QsHelper.eventPost(new FlagHolder(false));
        finish();
    }

    @OnClick({ R.id.tv_try_again, R.id.tv_cancel })
    @Override public void onViewClick(@NonNull View v) {
        // Each branch uploads its event, posts the flag and only then finishes. Ids other than
        // these two fall through and do nothing.
        switch (v.getId()) {
            case R.id.tv_try_again:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.一键登录_失败_重试);
                QsHelper.eventPost(new FlagHolder(true));
                finish();
                break;
            case R.id.tv_cancel:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.一键登录_失败_更换账号);
                QsHelper.eventPost(new FlagHolder(false));
                finish();
                break;
        }
    }

    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        // tv_message is assigned only when the layout has that id.
        View messageView = view.findViewById(R.id.tv_message);
        if (messageView != null) {
            tv_message = (TextView) messageView;
        }
        // One listener instance serves both buttons; each button gets it only if its view is
        // found.
        SytaRexFailedClickListener listener = new SytaRexFailedClickListener(this);
        View tryAgainView = view.findViewById(R.id.tv_try_again);
        if (tryAgainView != null) {
            tryAgainView.setOnClickListener(listener);
        }
        View cancelView = view.findViewById(R.id.tv_cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(listener);
        }
    }
}
