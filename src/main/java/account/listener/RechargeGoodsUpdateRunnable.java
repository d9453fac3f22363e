/*
 * Bundles a recharge goods list fragment with a user-info record, and when run through
 * SafeRunnable's safeRun it passes that record to the fragment's updateView_QsThread_0.
 */
package account.listener;

import com.prinerex.account.fragment.RechargeGoodsListFragment;
import com.prinerex.common.http.model.resp.ModelUserInfoJava;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class RechargeGoodsUpdateRunnable extends SafeRunnable {
    public RechargeGoodsListFragment fragment;
    public ModelUserInfoJava.ModelUserInfos userInfo;

    public RechargeGoodsUpdateRunnable(RechargeGoodsListFragment fragment, ModelUserInfoJava.ModelUserInfos userInfo) {
        this.fragment = fragment;
        this.userInfo = userInfo;
    }

    @Override
    public void safeRun() throws Exception {
        // Fields are public and read here, not at construction, so later reassignments take
        // effect.
        fragment.updateView_QsThread_0(userInfo);
    }
}
