/*
 * Wraps a bitmap and its activity in a SafeRunnable; safeRun hands the bitmap to the activity's
 * afterPicCut_QsThread_0 on whichever thread runs the task.
 */
package app.personal;

import android.graphics.Bitmap;

import com.prinerex.function.personal.UserInfoActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class AvatarCutTask extends SafeRunnable {
    public UserInfoActivity activity;
    public Bitmap bitmap;

    public AvatarCutTask(UserInfoActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void safeRun() throws Exception {
        activity.afterPicCut_QsThread_0(bitmap);
    }
}
