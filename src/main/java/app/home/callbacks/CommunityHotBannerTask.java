/*
 * Wraps one banner update for CommunityHotFragment as a SafeRunnable: the fragment and banner are
 * kept from construction, and safeRun passes the banner to updateBanner_QsThread_0.
 */
package app.home.callbacks;

import com.prinerex.common.http.model.resp.ModelBanner;
import com.prinerex.home.fragment.CommunityHotFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CommunityHotBannerTask extends SafeRunnable {

    public CommunityHotFragment fragment;
    /**
     * Public and reassignable, so safeRun passes whatever this field holds at run time, not
     * necessarily the constructor value.
     */
    public ModelBanner          banner;

    public CommunityHotBannerTask(CommunityHotFragment fragment, ModelBanner banner) {
        this.fragment = fragment;
        this.banner = banner;
    }

    @Override public void safeRun() throws Exception {
        fragment.updateBanner_QsThread_0(banner);
    }
}
