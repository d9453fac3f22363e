/*
 * Holds a fragment and a practice book id and, when run, passes the id to the fragment's
 * applyMagicLogic_QsThread_0.
 */
package app.practice;

import com.prinerex.practice.fragment.PracticeBookFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class PracticeBookMagicTask extends SafeRunnable{
    public com.prinerex.practice.fragment.PracticeBookFragment fragment;
    public String practiceBookId;

    public PracticeBookMagicTask(PracticeBookFragment fragment, String practiceBookId){
        this.fragment = fragment;
        this.practiceBookId = practiceBookId;
    }

    @Override
    public void safeRun() throws Exception {
        // The id is read from the public field at run time, so it may be null if null was passed
        // in.
        fragment.applyMagicLogic_QsThread_0(practiceBookId);
    }
}
