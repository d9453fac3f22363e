/*
 * A runnable wrapper whose safeRun calls checkMusic_QsThread_0 on the fragment it was built with;
 * it holds no other state and passes no arguments.
 */
package app.writing.handler;

import com.prinerex.function.writing.fragment.CopyWritingMainFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CopyWritingMainMusicTask extends SafeRunnable {
    public CopyWritingMainFragment fragment;

    public  CopyWritingMainMusicTask(CopyWritingMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void safeRun() throws Exception {
        fragment.checkMusic_QsThread_0();
    }
}
