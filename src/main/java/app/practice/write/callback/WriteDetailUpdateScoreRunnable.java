/*
 * Running it calls the write practice detail fragment's updateScoreAfterWrite_QsThread_8; no
 * arguments are carried.
 */
package app.practice.write.callback;

import com.prinerex.practice.write.fragment.FontBookWritePracticeDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class WriteDetailUpdateScoreRunnable extends SafeRunnable {
    public FontBookWritePracticeDetailFragment fragment;

    public WriteDetailUpdateScoreRunnable(FontBookWritePracticeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void safeRun() throws Exception {
        // A null fragment given to the constructor fails here with NullPointerException.
        fragment.updateScoreAfterWrite_QsThread_8();
    }
}
