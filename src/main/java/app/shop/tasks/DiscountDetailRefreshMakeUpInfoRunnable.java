/*
 * SafeRunnable that carries a DiscountDetailFragment and a makeup info response, and when run
 * passes that response to the fragment's refreshMakeUpInfo_QsThread_1. Both fields are public and
 * are read only when safeRun executes.
 */
package app.shop.tasks;

import com.prinerex.common.http.model.resp.ModelShopingCartMakeupInfo;
import com.prinerex.shop.fragment.DiscountDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class DiscountDetailRefreshMakeUpInfoRunnable extends SafeRunnable {
    public DiscountDetailFragment      fragment;
    public ModelShopingCartMakeupInfo makeUpInfo;

    public DiscountDetailRefreshMakeUpInfoRunnable(DiscountDetailFragment f, ModelShopingCartMakeupInfo makeUpInfo) {
        fragment = f;
        this.makeUpInfo = makeUpInfo;
    }

    @Override public void safeRun() throws Exception {
        fragment.refreshMakeUpInfo_QsThread_1(makeUpInfo);
    }
}
