/*
 * Receives raw push intents. After the SDK's own handling in super.onMessage, it parses the "body"
 * extra as JSON into a UMessage only to log the raw body and its custom field. Any parse failure
 * is caught and logged as an error, so nothing is rethrown to the service.
 */
package com.prinerex.function.pushmessage;

import android.content.Context;
import android.content.Intent;

import com.umeng.common.message.Log;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class PushMessageReceiverCustom extends UmengBaseIntentService {
    private static final String TAG = PushMessageReceiverCustom.class.getName();

    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);

        try {
            String message = intent.getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(message));
            Log.d(TAG, "message=" + message);
            Log.d(TAG, "custom=" + msg.custom);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }


}
