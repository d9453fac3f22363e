/*
 * Captures the question id and like state at construction. When run, it passes both unchanged to
 * afterFavourQuestion_QsThread_0. The fields are public and read only inside safeRun, so setting
 * them before the run changes what the fragment receives.
 */
package openclass.fragment.handler;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.openclass.fragment.OpenClassQuestionListFragment;

/**
 * Runs OpenClassQuestionListFragment.afterFavourQuestion_QsThread_0 on the thread that afterFavourQuestion chose.
 */
public class FavourQuestionRunnable extends SafeRunnable {
    public OpenClassQuestionListFragment host;
    public String questionId;
    public boolean isLiked;

    public FavourQuestionRunnable(OpenClassQuestionListFragment host, String questionId, boolean isLiked) {
        this.host = host;
        this.questionId = questionId;
        this.isLiked = isLiked;
    }

    @Override public void safeRun() throws Exception {
        host.afterFavourQuestion_QsThread_0(questionId, isLiked);
    }
}
