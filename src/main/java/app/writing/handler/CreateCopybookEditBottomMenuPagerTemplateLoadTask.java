/*
 * A task with no arguments that, when run, calls the template page fragment's
 * getTemplatesData_QsThread_0; the fragment reference is its only state.
 */
package app.writing.handler;

import com.prinerex.function.writing.fragment.CreateCopybookEditBottomMenuPagerTemplateFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CreateCopybookEditBottomMenuPagerTemplateLoadTask extends SafeRunnable {
    public CreateCopybookEditBottomMenuPagerTemplateFragment fragment;

    public  CreateCopybookEditBottomMenuPagerTemplateLoadTask(CreateCopybookEditBottomMenuPagerTemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void safeRun() throws Exception {
        fragment.getTemplatesData_QsThread_0();
    }
}
