/*
 * Carries one user-info value to GameHomeFragment: the task keeps the fragment and info from
 * construction, and safeRun passes that info to updateUserInfo_QsThread_0.
 */
package app.home.callbacks;

import com.prinerex.common.http.model.resp.ModelUserHomeData;
import com.prinerex.home.fragment.GameHomeFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class GameHomeUserInfoTask extends SafeRunnable {

    public GameHomeFragment                         fragment;
    /**
     * A type nested in ModelUserHomeData, stored as given with no null check here; safeRun reads
     * the field's value at run time.
     */
    public ModelUserHomeData.ModelUserHomeDataInfo userInfo;

    public GameHomeUserInfoTask(GameHomeFragment fragment, ModelUserHomeData.ModelUserHomeDataInfo userInfo) {
        this.fragment = fragment;
        this.userInfo = userInfo;
    }

    @Override public void safeRun() throws Exception {
        fragment.updateUserInfo_QsThread_0(userInfo);
    }
}
