// Stand-in for Umeng push's message service (com.umeng.message.UmengBaseIntentService): a push
// arrives as an intent whose "body" extra is the message JSON; onMessage hands it to the
// message handler set on PushAgent, while push is on.
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class UmengBaseIntentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onMessage(this, intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected void onMessage(Context context, Intent intent) {
        PushAgent agent = PushAgent.getInstance(context);
        if (!agent.isEnabled()) {
            return;
        }
        try {
            UMessage msg = new UMessage(new JSONObject(intent.getStringExtra(PushAgent.EXTRA_BODY)));
            agent.getMessageHandler().handleMessage(context, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
