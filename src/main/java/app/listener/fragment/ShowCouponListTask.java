/*
 * Runnable that holds a GetCouponFragment and a raw list, and on safeRun hands that list to the
 * fragment's showList_QsThread_0; SafeRunnable's safeRun is the entry point.
 */
package app.listener.fragment;

import com.prinerex.openvideo.fragment.GetCouponFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

import java.util.ArrayList;

public class ShowCouponListTask extends SafeRunnable {
    public GetCouponFragment fragment;
    public ArrayList list;

    public ShowCouponListTask(GetCouponFragment fragment, ArrayList list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.showList_QsThread_0(list);
    }
}
