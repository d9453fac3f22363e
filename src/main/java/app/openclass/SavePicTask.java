/*
 * Captures the connect-server activity and a picture path at construction; when run as a
 * SafeRunnable, it calls savePic_QsThread_1 with that same path.
 */
package app.openclass;

import com.prinerex.openclass.OpenClassConnectServerActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class SavePicTask extends SafeRunnable {
    public OpenClassConnectServerActivity activity;
    public String picPath;

    public SavePicTask(OpenClassConnectServerActivity activity, String picPath) {
        this.activity = activity;
        this.picPath = picPath;
    }

    @Override
    public void safeRun() throws Exception {
        activity.savePic_QsThread_1(picPath);
    }
}
