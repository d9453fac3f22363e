/*
 * A task with no arguments that, when run, calls the background page fragment's
 * getBgsData_QsThread_0; the fragment reference is its only state.
 */
package app.writing.handler;

import com.prinerex.function.writing.fragment.CreateCopybookEditBottomMenuPagerBgFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CreateCopybookEditBottomMenuPagerBgLoadTask extends SafeRunnable {
    public CreateCopybookEditBottomMenuPagerBgFragment fragment;

    public  CreateCopybookEditBottomMenuPagerBgLoadTask(CreateCopybookEditBottomMenuPagerBgFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void safeRun() throws Exception {
        fragment.getBgsData_QsThread_0();
    }
}
