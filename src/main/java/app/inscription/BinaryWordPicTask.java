/*
 * A runnable task that holds a picture URL and a target ImageView for an
 * InscriptionWordDetailActivity. When run, it passes both values to that activity's
 * binaryWordPic_QsThread_1 method.
 */
package app.inscription;

import android.widget.ImageView;

import com.prinerex.inscription.InscriptionWordDetailActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class BinaryWordPicTask extends SafeRunnable {
    public InscriptionWordDetailActivity activity;
    public String picUrl;
    public ImageView imageView;

    public BinaryWordPicTask(InscriptionWordDetailActivity activity, String picUrl, ImageView imageView) {
        this.activity = activity;
        this.picUrl = picUrl;
        this.imageView = imageView;
    }

    /**
     * The fields are read only at run time, so a change made to them after construction but before
     * the task runs is what gets passed on.
     */
    @Override
    public void safeRun() throws Exception {
        activity.binaryWordPic_QsThread_1(picUrl, imageView);
    }

}
