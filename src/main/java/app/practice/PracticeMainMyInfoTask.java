/*
 * Holds a fragment and a user practice info object and, when run, hands it to the fragment's
 * updateMyPracticeInfo_QsThread_1.
 */
package app.practice;

import com.prinerex.common.http.model.resp.ModelUserPracticeInfo;
import com.prinerex.practice.fragment.PracticeMainFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class PracticeMainMyInfoTask extends SafeRunnable{
    public com.prinerex.practice.fragment.PracticeMainFragment fragment;
    public com.prinerex.common.http.model.resp.ModelUserPracticeInfo info;

    public PracticeMainMyInfoTask(PracticeMainFragment fragment, ModelUserPracticeInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void safeRun() throws Exception {
        // Uses whatever the public info field holds at run time, which is the constructor value
        // unless it is reassigned.
        fragment.updateMyPracticeInfo_QsThread_1(info);
    }
}
