/*
 * Wraps one link-info update for CommunityHotFragment as a SafeRunnable: the fragment and
 * ModelLinkInfo are kept from construction, and safeRun passes the info to
 * updateLinkInfo_QsThread_1.
 */
package app.home.callbacks;

import com.prinerex.common.http.model.resp.ModelLinkInfo;
import com.prinerex.home.fragment.CommunityHotFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CommunityHotLinkTask extends SafeRunnable {

    public CommunityHotFragment fragment;
    /**
     * Public and reassignable; safeRun reads it only when the task runs.
     */
    public ModelLinkInfo        linkInfo;

    public CommunityHotLinkTask(CommunityHotFragment fragment, ModelLinkInfo linkInfo) {
        this.fragment = fragment;
        this.linkInfo = linkInfo;
    }

    @Override public void safeRun() throws Exception {
        fragment.updateLinkInfo_QsThread_1(linkInfo);
    }
}
