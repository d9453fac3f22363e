/*
 * SafeRunnable that, when run, calls getMakeUpInfo_QsThread_0 on the DiscountDetailFragment it was
 * built with, passing no arguments.
 */
package app.shop.tasks;

import com.prinerex.shop.fragment.DiscountDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class DiscountDetailMakeUpInfoRunnable extends SafeRunnable {
    public DiscountDetailFragment fragment;

    public DiscountDetailMakeUpInfoRunnable(DiscountDetailFragment f) {
        fragment = f;
    }

    @Override public void safeRun() throws Exception {
        fragment.getMakeUpInfo_QsThread_0();
    }
}
