/*
 * A SafeRunnable that holds an OpenClassPaySuccessFragment and a ModelOpenClassInfo and, when run,
 * passes that info to showContentViews_QsThread_0. The info is captured when the task is made.
 */
package openclass.fragment.handler;

import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.openclass.fragment.OpenClassPaySuccessFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class OpenClassPaySuccessContentTask extends SafeRunnable {
    public OpenClassPaySuccessFragment fragment;
    public ModelOpenClassInfo info;

    public OpenClassPaySuccessContentTask(OpenClassPaySuccessFragment fragment, ModelOpenClassInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override public void safeRun() throws Exception {
        fragment.showContentViews_QsThread_0(info);
    }
}
