/*
 * Holds a Bitmap and, when run as a SafeRunnable, passes it to the activity's
 * shareInMainThread_QsThread_1.
 */
package app.moment.detail;

import android.graphics.Bitmap;

import com.prinerex.moment.detail.MomentDetailActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ShareImageRunnable extends SafeRunnable {
    public MomentDetailActivity activity;
    public Bitmap bitmap;

    public ShareImageRunnable(MomentDetailActivity activity,Bitmap _bitmap){
        this.activity=activity;
        this.bitmap=_bitmap;
    }

    @Override
    public void safeRun() throws Exception {
        activity.shareInMainThread_QsThread_1(bitmap);
    }
}
