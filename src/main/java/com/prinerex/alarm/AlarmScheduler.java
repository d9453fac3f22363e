package com.prinerex.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.prinerex.FontPreference;
import com.prinerex.R;

import app.common.AppLog;

import java.util.Calendar;

/**
 * The practice reminder: an alarm at the stored "HH:MM" that AlarmReceiver gets, and the
 * notification that opens the app through NotificationReceiver.
 */
public class AlarmScheduler {
    private static final String CHANNEL_ID = "practice_reminder";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Sets the next reminder, after now, or cancels it when the switch is off. fromAlarm is true
     * when the alarm itself or the system re-arms it.
     */
    public static void setAlarm(Context context, boolean fromAlarm) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(alarmIntent);
        if (!FontPreference.getInstance().getAlarmNotifySwitch()) {
            AppLog.debug("", "alarm off, fromAlarm=" + fromAlarm);
            return;
        }
        long triggerAt = nextTime(FontPreference.getInstance().getAlarmTime(), System.currentTimeMillis());
        AppLog.debug("", "next alarm at " + triggerAt + ", fromAlarm=" + fromAlarm);
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, alarmIntent);
    }

    /**
     * Sets the reminder again after its time or switch changed.
     */
    public static void reschedule(Context context, boolean fromAlarm) {
        setAlarm(context, fromAlarm);
    }

    /**
     * The first moment after now at the given "HH:MM": today, or tomorrow when today's has passed.
     */
    static long nextTime(String time, long now) {
        String[] parts = time.split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= now) calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * Shows the reminder; tapping it goes to NotificationReceiver.
     */
    public static void showNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.alarm_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.alarm_notification_title))
                .setContentText(context.getString(R.string.alarm_notification_text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
