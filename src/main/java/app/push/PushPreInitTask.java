/*
 * Runs PushHelper.preInit_QsThread_0 with the captured context as a SafeRunnable task, the
 * counterpart of PushInitTask's initPush step.
 */
package app.push;

import android.content.Context;

import com.prinerex.common.push.PushHelper;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class PushPreInitTask extends SafeRunnable {
    public Context context;

    public PushPreInitTask(Context context) {
        this.context = context;
    }

    @Override public void safeRun() throws Exception {
        PushHelper.preInit_QsThread_0(context);
    }
}
