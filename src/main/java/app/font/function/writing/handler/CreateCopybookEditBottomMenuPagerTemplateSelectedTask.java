/*
 * Carries a chosen template id and a file path to a later call: the constructor stores the
 * fragment and both strings, and safeRun passes the two strings, id first, to that fragment's
 * onTemplateSelected_QsThread_2.
 */
package app.font.function.writing.handler;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.function.writing.fragment.CreateCopybookEditBottomMenuPagerTemplateFragment;

/**
 * Runs CreateCopybookEditBottomMenuPagerTemplateFragment.onTemplateSelected_QsThread_2 on the thread that it was posted to.
 */
public class CreateCopybookEditBottomMenuPagerTemplateSelectedTask extends SafeRunnable {
    public CreateCopybookEditBottomMenuPagerTemplateFragment host;
    public String selectedId;
    public String filePath;

    public CreateCopybookEditBottomMenuPagerTemplateSelectedTask(CreateCopybookEditBottomMenuPagerTemplateFragment host, String selectedId, String filePath) {
        this.host = host;
        this.selectedId = selectedId;
        this.filePath = filePath;
    }

    @Override
    public void safeRun() throws Exception {
        // The fields are public, so this call uses whatever they hold when safeRun runs; a null
        // host throws a NullPointerException here.
        host.onTemplateSelected_QsThread_2(selectedId, filePath);
    }
}
