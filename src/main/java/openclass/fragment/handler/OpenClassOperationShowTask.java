/*
 * A SafeRunnable that holds an OpenClassOperationListFragment and a ModelOpenClassInfo and, when
 * run, passes that info to showViews_QsThread_0. The info is fixed when the task is made.
 */
package openclass.fragment.handler;

import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.openclass.fragment.OpenClassOperationListFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class OpenClassOperationShowTask extends SafeRunnable {
    public OpenClassOperationListFragment fragment;
    public ModelOpenClassInfo info;

    public OpenClassOperationShowTask(OpenClassOperationListFragment fragment, ModelOpenClassInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override public void safeRun() throws Exception {
        fragment.showViews_QsThread_0(info);
    }
}
