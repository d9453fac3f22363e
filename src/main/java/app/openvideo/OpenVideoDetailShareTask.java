/*
 * Packages a call to requestShareEvent on the stored OpenVideoDetailWebViewActivity as a
 * SafeRunnable. The call is made on whichever thread runs the task.
 */
package app.openvideo;

import com.prinerex.openvideo.OpenVideoDetailWebViewActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class OpenVideoDetailShareTask extends SafeRunnable{
    public OpenVideoDetailWebViewActivity activity;

    public OpenVideoDetailShareTask(OpenVideoDetailWebViewActivity activity){
        this.activity = activity;
    }

    @Override public void safeRun() throws Exception{
        activity.requestShareEvent();
    }
}
