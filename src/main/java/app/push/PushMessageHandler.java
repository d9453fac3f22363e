/*
 * Customises how incoming Umeng push messages are handled. Custom messages are logged, and a click
 * for them is recorded through UTrack in a task posted with QsHelper.post. Notification messages
 * go through the base handler first and then briefly wake the screen. getNotification uploads a
 * receive event and builds the notification itself, creating a high-importance channel on Android
 * O and later.
 */
package app.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;

import com.prinerex.R;
import com.prinerex.common.utils.EventUploadUtils;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

//自定义消息处理
public class PushMessageHandler extends UmengMessageHandler {


    @Override
    public void dealWithCustomMessage(final Context context, final UMessage message) {
        L.i("PushMessageReceiver", ".........dealWithCustomMessage    title=" + message.title + "     text=" + message.text);

        // Click statistics for the custom message are sent from a posted task rather than inline,
        // using the application context.
        QsHelper.post(new Runnable() {
            @Override
            public void run() {
                //自定义消息的点击统计
                UTrack.getInstance(context.getApplicationContext()).trackMsgClick(message);
            }
        });
    }


    @Override
    public void dealWithNotificationMessage(Context context, UMessage uMessage) {
        // The base handler runs first; the wake-up below is extra, and any exception from it is
        // only printed, never rethrown.
        super.dealWithNotificationMessage(context, uMessage);
        try {
            L.e("PushMessageReceiver", "dealWithNotificationMessage:" + uMessage.screen_on + "   msg  title=" + uMessage.title + "  text=" + uMessage.text);
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                // The 10000 ms timeout releases the lock by itself after 10 s without an explicit
                // release; ACQUIRE_CAUSES_WAKEUP turns the screen on as the message arrives.
                PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, ":TAG");
                wakeLock.acquire(10000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 自定义通知栏样式的回调方法
     */
    @Override
    public Notification getNotification(Context context, UMessage msg) {
        // Each notification built here uploads one push-received event before anything is
        // displayed.
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.推送_接收);
        L.i("PushMessageReceiver", "dealWithCustomMessa  getNotification");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // From API 26, a notification must name a channel; creating an existing channel id
            // again does not reset it, so doing this for every message keeps the same channel.
            NotificationChannel channel = new NotificationChannel("channel_id", "channel_name", NotificationManager.IMPORTANCE_HIGH);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }

            return new Notification.Builder(context, "channel_id")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                    .setContentTitle(msg.title)
                    .setContentText(msg.text)
                    .setAutoCancel(true)
                    .build();
        } else {
            // Before API 26, the channel-less Builder is used with the same content: the launcher
            // icon as small and large icon, the message's title and text, and auto-cancel on tap.
            return new Notification.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                    .setContentTitle(msg.title)
                    .setContentText(msg.text)
                    .setAutoCancel(true)
                    .build();
        }
    }
}
