/*
 * Worker-thread task for the next-character button. It asks the main fragment to save the current
 * character with afterWriting(true) and calls drawShowJPG only when that returns true. Then it
 * posts to the main thread a call to callAdvance with true, which moves forward.
 */
package com.prinerex.function.writing.fragment;

import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * 还有没存完的字时点了"下一个"：先存下这个字，再在主线程换到下一个字；已是最后一个字就不动。
 */
public class NextCharTask extends SafeRunnable {
    public ControlClickListener listener;

    public NextCharTask(ControlClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void safeRun() throws Exception {
        if (listener.mainFragment.afterWriting(true)) {
            listener.mainFragment.drawShowJPG();
        }
        QsThreadPollHelper.post(new Runnable() {
            @Override
            public void run() {
                ControlClickListener.callAdvance(listener, true);
            }
        });
    }
}
