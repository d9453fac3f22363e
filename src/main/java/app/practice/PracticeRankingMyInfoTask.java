/*
 * Holds a ranking fragment, a person's practice info and a position and, when run, passes the info
 * and the position together to the fragment's updateMyPracticeInfo_QsThread_1.
 */
package app.practice;

import com.prinerex.common.http.model.resp.ModelPracticePeopleInfo;
import com.prinerex.practice.fragment.FontBookPracticeRankingListFragment;

public class PracticeRankingMyInfoTask extends com.garletix.qsbase.plugin.threadpoll.SafeRunnable{
    public com.prinerex.practice.fragment.FontBookPracticeRankingListFragment fragment;
    public com.prinerex.common.http.model.resp.ModelPracticePeopleInfo info;
    public int position;

    public PracticeRankingMyInfoTask(FontBookPracticeRankingListFragment fragment, ModelPracticePeopleInfo info,int position) {
        this.fragment = fragment;
        this.info = info;
        this.position = position;
    }

    @Override
    public void safeRun() throws Exception {
        // Both values come from public fields read at run time, so they must be left unchanged
        // until the task runs if the constructor pair is wanted.
        fragment.updateMyPracticeInfo_QsThread_1(info,position);
    }
}
