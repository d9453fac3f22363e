/*
 * Wraps a call to MineFragment.updateView_QsThread_0 in a SafeRunnable; the task carries only the
 * fragment.
 */
package app.home.callbacks;

import com.prinerex.home.fragment.MineFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class MineViewUpdateTask extends SafeRunnable {

    public MineFragment fragment;

    public MineViewUpdateTask(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void safeRun() throws Exception {
        fragment.updateView_QsThread_0();
    }
}
