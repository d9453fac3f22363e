/*
 * A SafeRunnable that holds a fragment and an OpenClassInfo and, when run, passes that info to
 * updateView_QsThread_0. The info is captured when the task is made.
 */
package openclass.fragment.handler;

import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.openclass.fragment.OpenClassDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class OpenClassDetailUpdateTask extends SafeRunnable {
    public OpenClassDetailFragment fragment;
    public ModelOpenClassInfo.OpenClassInfo info;

    public OpenClassDetailUpdateTask(OpenClassDetailFragment fragment, ModelOpenClassInfo.OpenClassInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override public void safeRun() throws Exception {
        fragment.updateView_QsThread_0(info);
    }
}
