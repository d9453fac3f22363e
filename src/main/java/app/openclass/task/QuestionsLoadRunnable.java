/*
 * Carries a lesson id and a refresh flag to the presenter's load step on the pool thread. The
 * fields are public and not final, so what they hold when the runnable runs is what gets loaded.
 */
package app.openclass.task;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.openclass.presenter.OpenClassQuestionListFragmentPresenter;

/**
 * Runs OpenClassQuestionListFragmentPresenter.getQuestions_QsThread_0 on the thread that getQuestions chose.
 */
public class QuestionsLoadRunnable extends SafeRunnable {
    public OpenClassQuestionListFragmentPresenter host;
    public String lesson_id;
    public boolean isRefresh;

    public QuestionsLoadRunnable(OpenClassQuestionListFragmentPresenter host, String lesson_id, boolean isRefresh) {
        this.host = host;
        this.lesson_id = lesson_id;
        this.isRefresh = isRefresh;
    }

    @Override public void safeRun() throws Exception {
        // The refresh flag is handed on as is; this class keeps no paging state.
        host.getQuestions_QsThread_0(lesson_id, isRefresh);
    }
}
