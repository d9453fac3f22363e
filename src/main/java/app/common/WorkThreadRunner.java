/*
 * Thin wrapper that hands a Runnable to QsThreadPollHelper.runOnWorkThread. getInstance returns a
 * new, stateless object on every call.
 */
package app.common;

import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

public class WorkThreadRunner{

    public static WorkThreadRunner getInstance(){
        return new WorkThreadRunner();
    }

    public void runOnWorkThread(Runnable runnable){
        QsThreadPollHelper.runOnWorkThread(runnable);
    }
}
