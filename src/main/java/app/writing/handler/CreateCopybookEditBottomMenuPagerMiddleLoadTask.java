/*
 * A task with no parameters that, when run, calls the middle page fragment's
 * getMiddlesData_QsThread_0, using only the fragment it was built with.
 */
package app.writing.handler;

import com.prinerex.function.writing.fragment.CreateCopybookEditBottomMenuPagerMiddleFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CreateCopybookEditBottomMenuPagerMiddleLoadTask extends SafeRunnable {
    public CreateCopybookEditBottomMenuPagerMiddleFragment fragment;

    public  CreateCopybookEditBottomMenuPagerMiddleLoadTask(CreateCopybookEditBottomMenuPagerMiddleFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void safeRun() throws Exception {
        fragment.getMiddlesData_QsThread_0();
    }
}
