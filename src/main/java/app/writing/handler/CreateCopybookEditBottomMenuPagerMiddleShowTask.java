/*
 * A task that captures a middle list model and, when run, forwards it to the middle page
 * fragment's showMiddles_QsThread_1.
 */
package app.writing.handler;

import com.prinerex.common.http.model.resp.ModelCreateCopyWritingMiddleList;
import com.prinerex.function.writing.fragment.CreateCopybookEditBottomMenuPagerMiddleFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CreateCopybookEditBottomMenuPagerMiddleShowTask extends SafeRunnable {
    public CreateCopybookEditBottomMenuPagerMiddleFragment fragment;
    /**
     * The model reference is forwarded at run time, not copied, and a null list is passed on as
     * null.
     */
    public ModelCreateCopyWritingMiddleList middleList;

    public CreateCopybookEditBottomMenuPagerMiddleShowTask(CreateCopybookEditBottomMenuPagerMiddleFragment fragment, ModelCreateCopyWritingMiddleList middleList) {
        this.fragment = fragment;
        this.middleList = middleList;
    }

    @Override public void safeRun() throws Exception {
        fragment.showMiddles_QsThread_1(middleList);
    }
}
