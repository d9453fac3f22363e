/*
 * A runnable task that holds a ModelEmblemsAchieve and a refresh flag for a ZalraLinFragment. When
 * run, it calls showAchievement_QsThread_0 with them.
 */
package app.zalralin.fragment;

import com.prinerex.common.http.model.resp.ModelEmblemsAchieve;
import com.prinerex.zalralin.fragment.ZalraLinFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ShowAchievementTask extends SafeRunnable {
    public ZalraLinFragment fragment;
    public ModelEmblemsAchieve emblem;
    public boolean refresh;

    public ShowAchievementTask(ZalraLinFragment fragment, ModelEmblemsAchieve emblem, boolean refresh) {
        this.fragment = fragment;
        this.emblem = emblem;
        this.refresh = refresh;
    }

    @Override
    public void safeRun() throws Exception {
        // The arguments are passed in the order emblem, then refresh, which differs from the
        // constructor's field order.
        fragment.showAchievement_QsThread_0(emblem, refresh);
    }

}
