/*
 * Wraps the write-practice presenter's initStartPractice_QsThread_0 call in a SafeRunnable,
 * keeping the content and page id until the task runs.
 */
package practice.task;

import com.prinerex.practice.write.presenter.FontBookWritePracticeDetailFragmentPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class StartWritePracticeTask extends SafeRunnable {
    public FontBookWritePracticeDetailFragmentPresenter presenter;
    public String content;
    public String pageId;

    public StartWritePracticeTask(FontBookWritePracticeDetailFragmentPresenter presenter, String content, String pageId) {
        this.presenter = presenter;
        this.content = content;
        this.pageId = pageId;
    }

    @Override
    public void safeRun() throws Exception {
        // Passes the stored values to the presenter unchanged when the task runs.
        presenter.initStartPractice_QsThread_0(content, pageId);
    }
}
