package app.font.practice.view;

import com.prinerex.practice.TypefaceManagerListActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * A SafeRunnable that calls TypefaceManagerListActivity.getDataFromDataBase_QsThread_0 when it
 * runs. It carries no data except the activity it calls.
 */
public class TypefaceManagerListDataTask extends SafeRunnable {

    public TypefaceManagerListActivity activity;

    public TypefaceManagerListDataTask(TypefaceManagerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {
        activity.getDataFromDataBase_QsThread_0();
    }
}
