/*
 * Handles taps on push notifications. Launching the app, opening a URL, opening an activity and
 * general handling are all passed straight to the SDK's defaults; only the custom action is
 * replaced.
 */
package com.prinerex.function.pushmessage;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 自定义消息的点击行为
 */
public class PushNotificationClickReceiver extends UmengNotificationClickHandler {

    @Override
    public void launchApp(Context context, UMessage msg) {
        super.launchApp(context, msg);

    }


    @Override
    public void openUrl(Context context, UMessage msg) {
        super.openUrl(context, msg);

    }

    @Override
    public void openActivity(Context context, UMessage msg) {
        super.openActivity(context, msg);

    }

    @Override
    public void handleMessage(Context context, UMessage msg) {
        super.handleMessage(context, msg);
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        // super is not called here, so the SDK's default custom action does not run. The tap only
        // shows the message's custom payload as a long toast.
        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
    }
}
