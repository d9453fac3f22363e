/*
 * Handles the alarm broadcast: when the stored notify switch is on, it decides from the saved
 * weekday string whether to show the reminder notification. Whatever that decision, it then
 * re-arms the alarm through AlarmScheduler.setAlarm.
 */
package com.prinerex.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common.AppLog;
import com.prinerex.FontPreference;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        AppLog.debug("", "--------------------------------------on alarm receive" + System.currentTimeMillis());

        AppLog.debug("", "FontPreference.getInstance().getAlarmNotifySwitch()" + FontPreference.getInstance().getAlarmNotifySwitch());

        if (FontPreference.getInstance().getAlarmNotifySwitch()) {

            Calendar calendar = Calendar.getInstance();

            String dataSelected = FontPreference.getInstance().getAlarmDays();

            if (dataSelected == null || dataSelected.length() <= 0) {
                // No weekdays selected: remind once, then switch the alarm off
                AlarmScheduler.showNotification(context);
                FontPreference.getInstance().setAlarmNotifySwitch(false);
                context.sendBroadcast(new Intent("com.prinerex.ACTION_UPDATE_ALARM_UI"));
            } else {
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, the same digits the
                // weekday dialog stores; e.g. stored "246" on a Wednesday (4) shows the
                // notification.
                int day = calendar.get(Calendar.DAY_OF_WEEK);
                String dateInfoExsit = dataSelected + "";
                String dateToday = day + "";
                if (dateInfoExsit != null && dateInfoExsit.contains(dateToday))
                    AlarmScheduler.showNotification(context);
                else
                    AppLog.debug("", "今天不提醒哦~~~~");
            }
        }

        // Runs even when the switch is off, so every receive schedules the next alarm.
        AlarmScheduler.setAlarm(context, true);

    }

}
