/*
 * Passes a question id and a praise flag to the presenter's favour step when the pool runs it. The
 * public fields are read only at run time, so a change made after construction is what the
 * presenter gets.
 */
package app.openclass.task;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.openclass.presenter.OpenClassQuestionListFragmentPresenter;

/**
 * Runs OpenClassQuestionListFragmentPresenter.doFavourQuestions_QsThread_1 on the thread that doFavourQuestions chose.
 */
public class FavourQuestionRunnable extends SafeRunnable {
    public OpenClassQuestionListFragmentPresenter host;
    public String question_id;
    public boolean have_praise;

    public FavourQuestionRunnable(OpenClassQuestionListFragmentPresenter host, String question_id, boolean have_praise) {
        this.host = host;
        this.question_id = question_id;
        this.have_praise = have_praise;
    }

    @Override public void safeRun() throws Exception {
        // A second post of the same runnable repeats the call with the same fields.
        host.doFavourQuestions_QsThread_1(question_id, have_praise);
    }
}
