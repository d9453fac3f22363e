/*
 * Bundles a GameLoadingActivity with a picture URL string as one task object; safeRun hands that
 * string to updateTopPic_QsThread_0 exactly as it was captured at construction.
 */
package i.d.game;

import com.prinerex.game.GameLoadingActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UpdateTopPicRunnable extends SafeRunnable{

    public GameLoadingActivity activity;
    public String topPicUrl;

    public UpdateTopPicRunnable(GameLoadingActivity activity,String topPicUrl) {
        this.activity = activity;
        this.topPicUrl = topPicUrl;
    }

    @Override public void safeRun() throws Exception {
        activity.updateTopPic_QsThread_0(topPicUrl);
    }
}
