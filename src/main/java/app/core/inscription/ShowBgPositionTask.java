/*
 * Captures an activity, a bitmap, a page position and a word position, and when run hands the
 * bitmap and both positions to the activity's method for showing the background position. The
 * bitmap is held by reference, so the same Bitmap object reaches the activity; the public fields
 * are read only at run time.
 */
package app.core.inscription;

import android.graphics.Bitmap;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.inscription.InscriptionCopyActivity;

/**
 * Runs InscriptionCopyActivity.showBgPosition_QsThread_1 on the thread that showBgPosition chose.
 */
public class ShowBgPositionTask extends SafeRunnable {
    public InscriptionCopyActivity host;
    public Bitmap bitmap;
    public int pagePosition;
    public int wordPositionOfPage;

    public ShowBgPositionTask(InscriptionCopyActivity host, Bitmap bitmap, int pagePosition, int wordPositionOfPage) {
        this.host = host;
        this.bitmap = bitmap;
        this.pagePosition = pagePosition;
        this.wordPositionOfPage = wordPositionOfPage;
    }

    @Override public void safeRun() throws Exception {
        host.showBgPosition_QsThread_1(bitmap, pagePosition, wordPositionOfPage);
    }
}
