/*
 * Defers a call to MineFragment.setAppUpdateTipsState_QsThread_1 into a SafeRunnable; apart from
 * the fragment, the task carries no data.
 */
package app.home.callbacks;

import com.prinerex.home.fragment.MineFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class MineAppUpdateTipsTask extends SafeRunnable {

    public MineFragment fragment;

    public MineAppUpdateTipsTask(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void safeRun() throws Exception {
        fragment.setAppUpdateTipsState_QsThread_1();
    }
}
