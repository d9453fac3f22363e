/*
 * A task that captures a template list model and, when run, forwards it to the template page
 * fragment's showTemplates_QsThread_1.
 */
package app.writing.handler;

import com.prinerex.common.http.model.resp.ModelCreateCopyWritingTemplateList;
import com.prinerex.function.writing.fragment.CreateCopybookEditBottomMenuPagerTemplateFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CreateCopybookEditBottomMenuPagerTemplateShowTask extends SafeRunnable {
    public CreateCopybookEditBottomMenuPagerTemplateFragment fragment;
    /**
     * Only the reference is kept, so changes made to the model before the task runs reach the
     * fragment, and null is forwarded as null.
     */
    public ModelCreateCopyWritingTemplateList templateList;

    public  CreateCopybookEditBottomMenuPagerTemplateShowTask(CreateCopybookEditBottomMenuPagerTemplateFragment fragment, ModelCreateCopyWritingTemplateList templateList) {
        this.fragment = fragment;
        this.templateList = templateList;
    }

    @Override public void safeRun() throws Exception {
        fragment.showTemplates_QsThread_1(templateList);
    }
}
