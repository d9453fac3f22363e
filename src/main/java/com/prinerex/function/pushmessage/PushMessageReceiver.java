/*
 * Customises how incoming push messages are shown. Custom messages are handled on the main thread:
 * a click is recorded for statistics and the message's custom payload is shown as a long toast.
 * For notifications, the extras and the title and text are logged. Then builder_id 1 gets a
 * notification built from the app's notification_view layout, while every other id falls back to
 * the SDK's default notification.
 */
package com.prinerex.function.pushmessage;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import androidx.core.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.prinerex.R;
import com.garletix.qsbase.common.log.L;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

public class PushMessageReceiver extends UmengMessageHandler {
    private static final String TAG = "PushMessageReceiver";

    @Override
    public void dealWithCustomMessage(final Context context, final UMessage msg) {
        // Posting to the main looper ensures the Toast is created on the UI thread, whatever
        // thread delivers the message.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 自定义消息的点击统计
                UTrack.getInstance(context.getApplicationContext()).trackMsgClick(msg);

                Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();

            }
        });
    }

    @Override
    public Notification getNotification(Context context, UMessage msg) {
        Map<String, String> map = msg.extra;
        // Extras may be absent, so the loop is guarded against a null map.
        if (map != null) {
            for (String key : map.keySet()) {
                L.i(TAG, "..........getNotification extra key:" + key + "  value:" + map.get(key));
            }
        }
        L.i(TAG, ".........getNotification    title=" + msg.title + "     text=" + msg.text);

        Notification notification;
        // Only builder_id 1 selects the custom layout. Any other value, including 0, uses the
        // default.
        switch (msg.builder_id) {
            case 1:
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                RemoteViews notifyView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                notifyView.setTextViewText(R.id.notification_title, msg.title);
                notifyView.setTextViewText(R.id.notification_text, msg.text);
                notifyView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                // The same small-icon id is used inside the layout and as the status-bar icon set
                // on the builder.
                notifyView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
                builder.setContent(notifyView);
                builder.setSmallIcon(getSmallIconId(context, msg));
                notification = builder.build();
                // Assigns the layout to the built Notification's contentView in addition to
                // passing it through setContent.
                notification.contentView = notifyView;
                break;
            default:
                notification = super.getNotification(context, msg);
                break;
        }
        return notification;
    }

}
