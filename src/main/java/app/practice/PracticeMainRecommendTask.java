/*
 * Holds a fragment and a recommendation data object and, when run, passes that data to the
 * fragment's updateRecommendFontGroup_QsThread_0.
 */
package app.practice;

import com.prinerex.common.http.model.resp.ModelFontBookRecommendData;
import com.prinerex.practice.fragment.PracticeMainFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class PracticeMainRecommendTask extends SafeRunnable{
    public com.prinerex.practice.fragment.PracticeMainFragment fragment;
    public com.prinerex.common.http.model.resp.ModelFontBookRecommendData data;

    public PracticeMainRecommendTask(PracticeMainFragment fragment, ModelFontBookRecommendData data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void safeRun() throws Exception {
        // The data is read from the public field at run time, so a reassignment made before the
        // task runs replaces the constructor value.
        fragment.updateRecommendFontGroup_QsThread_0(data);
    }
}
