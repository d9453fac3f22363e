/*
 * A SafeRunnable that holds an OpenClassPayFragment and a ModelOpenClassInfo and, when run, calls
 * showContentViews_QsThread_0 with that info. The info is fixed when the task is made.
 */
package openclass.fragment.handler;

import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.openclass.fragment.OpenClassPayFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class OpenClassPayContentTask extends SafeRunnable {
    public OpenClassPayFragment fragment;
    public ModelOpenClassInfo info;

    public OpenClassPayContentTask(OpenClassPayFragment fragment, ModelOpenClassInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override public void safeRun() throws Exception {
        fragment.showContentViews_QsThread_0(info);
    }
}
