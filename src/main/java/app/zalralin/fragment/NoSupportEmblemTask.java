/*
 * A runnable task with no arguments. When run, it calls noSupportEmblem_QsThread_2 on the
 * ZalraLinFragment it was built with.
 */
package app.zalralin.fragment;

import com.prinerex.zalralin.fragment.ZalraLinFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class NoSupportEmblemTask extends SafeRunnable {
    public ZalraLinFragment fragment;

    public NoSupportEmblemTask(ZalraLinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.noSupportEmblem_QsThread_2();
    }

}
