/*
 * When its broadcast arrives, it looks up the package of the top running task. If that is not
 * com.prinerex, it finishes the activities tracked by ActivityHelper and starts WelcomeActivity in
 * a new task; otherwise it only logs.
 */
package com.prinerex.alarm;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.common.AppLog;
import com.prinerex.old.WelcomeActivity;
import com.prinerex.util.ActivityHelper;

import java.util.List;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        AppLog.debug("", "on NotificationReceiver");

        String name = "";

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Asks only for the top task. From Android 5.0, this returns just the caller's own tasks,
        // none when the app has no task.
        List<ActivityManager.RunningTaskInfo> appProcessInfos = activityManager.getRunningTasks(1);

        if (!appProcessInfos.isEmpty()) {
            ComponentName cname = appProcessInfos.get(0).topActivity;

            // With an empty task list, name stays "" and the app is opened.
            name = cname.getPackageName();
        }

        AppLog.debug("", "------------------------------name=" + name);

        if (null != name && name.equals("com.prinerex")) // 如果写字先生正在运行，不需要做任何操作，直接退出
            AppLog.debug("", "写字先生正在运行，不打开首页~~");
        else {

            // Existing app activities are closed first, so WelcomeActivity starts on its own.
            ActivityHelper.finishAll();

            Intent i = new Intent(context, WelcomeActivity.class);

            // A receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(i);

        }
    }

}
