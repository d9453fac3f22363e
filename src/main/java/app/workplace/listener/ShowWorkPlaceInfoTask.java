/*
 * SafeRunnable that, when run, passes the info captured at construction to the fragment's
 * showInfo_QsThread_0.
 */
package app.workplace.listener;

import com.prinerex.common.http.model.resp.ModelUserWorkPlaceJava;
import com.prinerex.teacher.fragment.WorkPlaceMainFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ShowWorkPlaceInfoTask extends SafeRunnable {

    public WorkPlaceMainFragment                    fragment;
    public ModelUserWorkPlaceJava info;

    public ShowWorkPlaceInfoTask(WorkPlaceMainFragment fragment, ModelUserWorkPlaceJava info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.showInfo_QsThread_0(info);
    }
}
