/*
 * Logs the received action and reschedules the alarm through AlarmScheduler.setAlarm for any
 * broadcast it gets, whatever the action.
 */
package com.prinerex.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common.AppLog;

public class SystemReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.debug("", "-----------------------------------------Font  on recieve action=" + intent.getAction());
        AlarmScheduler.setAlarm(context, true);
    }

}
