/*
 * Carries a lesson id and the question text with the question edit presenter, and safeRun calls
 * uploadQuestions_QsThread_0 with them in that order; both are Strings, so callers must put the id
 * first.
 */
package app.font.openclass.runnable;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.openclass.presenter.OpenClassQuestionEditActivityPresenter;

/**
 * Runs OpenClassQuestionEditActivityPresenter.uploadQuestions_QsThread_0 on the thread that uploadQuestions chose.
 */
public class QuestionUploadRunnable extends SafeRunnable {
    public OpenClassQuestionEditActivityPresenter host;
    public String lessonId;
    public String content;

    public QuestionUploadRunnable(OpenClassQuestionEditActivityPresenter host, String lessonId, String content) {
        this.host = host;
        this.lessonId = lessonId;
        this.content = content;
    }

    @Override public void safeRun() throws Exception {
        host.uploadQuestions_QsThread_0(lessonId, content);
    }
}
