/*
 * Holds a fragment and a result list and, when run, passes that list unchanged to the fragment's
 * updateView_QsThread_0.
 */
package app.practice;

import com.prinerex.practice.fragment.PracticeContentRecommendFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

import java.util.List;

public class PracticeContentRecommendViewTask extends SafeRunnable{
    public PracticeContentRecommendFragment fragment;
    public List resultList;

    public PracticeContentRecommendViewTask(PracticeContentRecommendFragment fragment, List resultList){
        this.fragment = fragment;
        this.resultList = resultList;
    }

    @Override
    public void safeRun() throws Exception {
        // The raw List is handed over by reference, so later changes to it show through.
        fragment.updateView_QsThread_0(resultList);
    }
}
