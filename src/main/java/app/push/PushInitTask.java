/*
 * Runs PushHelper.initPush_QsThread_1 with the captured context as a SafeRunnable task;
 * PushPreInitTask wraps the matching preInit step.
 */
package app.push;

import android.content.Context;

import com.prinerex.common.push.PushHelper;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class PushInitTask extends SafeRunnable {
    public Context context;

    public PushInitTask(Context context) {
        this.context = context;
    }

    @Override public void safeRun() throws Exception {
        PushHelper.initPush_QsThread_1(context);
    }
}
