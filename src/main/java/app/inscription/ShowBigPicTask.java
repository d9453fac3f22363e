/*
 * A runnable task that holds a Bitmap and an animate flag for an InscriptionDetailActivity. When
 * run, it passes both to showBigPic_QsThread_3.
 */
package app.inscription;

import android.graphics.Bitmap;

import com.prinerex.inscription.InscriptionDetailActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ShowBigPicTask extends SafeRunnable {
    public InscriptionDetailActivity activity;
    /**
     * The task keeps a reference to the bitmap until it is run and released.
     */
    public Bitmap bitmap;
    public boolean animate;

    public ShowBigPicTask(InscriptionDetailActivity activity, Bitmap bitmap, boolean animate) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.animate = animate;
    }

    @Override
    public void safeRun() throws Exception {
        activity.showBigPic_QsThread_3(bitmap, animate);
    }

}
