/*
 * Passes two count strings to the fragment's update step on the pool thread. The fields are public
 * and not final, so they are read when the task runs, not when it is built.
 */
package app.main.practice.fragment;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.practice.fragment.FontBookDetailFragment;

/**
 * Runs FontBookDetailFragment.updateDynamicCount_QsThread_1 on the thread that it was posted to.
 */
public class FontBookDetailDynamicCountTask extends SafeRunnable {
    public FontBookDetailFragment host;
    public String allNumber;
    /**
     * Both counts stay strings; nothing here parses or formats them.
     */
    public String myNumber;

    public FontBookDetailDynamicCountTask(FontBookDetailFragment host, String allNumber, String myNumber) {
        this.host = host;
        this.allNumber = allNumber;
        this.myNumber = myNumber;
    }

    @Override
    public void safeRun() throws Exception {
        // Uses whatever host and counts the fields hold at run time.
        host.updateDynamicCount_QsThread_1(allNumber, myNumber);
    }
}
