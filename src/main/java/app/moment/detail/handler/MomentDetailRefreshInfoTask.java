/*
 * Defers the moment detail fragment's refreshInfoShow_QsThread_0, handing it the
 * ModelMomentInfoJava captured when the task was built.
 */
package app.moment.detail.handler;

import com.prinerex.common.http.model.resp.ModelMomentInfoJava;
import com.prinerex.moment.detail.fragment.MomentDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class MomentDetailRefreshInfoTask extends SafeRunnable {
    public MomentDetailFragment fragment;
    public ModelMomentInfoJava momentInfo;

    public MomentDetailRefreshInfoTask(MomentDetailFragment fragment, ModelMomentInfoJava momentInfo) {
        this.fragment = fragment;
        this.momentInfo = momentInfo;
    }

    @Override
    public void safeRun() throws Exception {
        // The same object reference stored at construction is passed, so changes made to that
        // object before the task runs are what the fragment displays.
        fragment.refreshInfoShow_QsThread_0(momentInfo);
    }
}
