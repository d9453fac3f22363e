/*
 * Wraps a call to MineFragment.updateTipsState_QsThread_2 in a SafeRunnable; the task carries only
 * the fragment.
 */
package app.home.callbacks;

import com.prinerex.home.fragment.MineFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class MineTipsTask extends SafeRunnable {

    public MineFragment fragment;

    public MineTipsTask(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void safeRun() throws Exception {
        fragment.updateTipsState_QsThread_2();
    }
}
