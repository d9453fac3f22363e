/*
 * A runnable task that holds a refresh flag and a ModelEmblemsAll for a ZalraLinFragment. When
 * run, it passes both to addEmblemsTypes_QsThread_1.
 */
package app.zalralin.fragment;

import com.prinerex.common.http.model.resp.ModelEmblemsAll;
import com.prinerex.zalralin.fragment.ZalraLinFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class AddEmblemsTypesTask extends SafeRunnable {
    public ZalraLinFragment fragment;
    public boolean refresh;
    /**
     * This is forwarded as given, even when it is null.
     */
    public ModelEmblemsAll emblemsAll;

    public AddEmblemsTypesTask(ZalraLinFragment fragment, boolean refresh, ModelEmblemsAll emblemsAll) {
        this.fragment = fragment;
        this.refresh = refresh;
        this.emblemsAll = emblemsAll;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.addEmblemsTypes_QsThread_1(refresh, emblemsAll);
    }

}
