/*
 * SafeRunnable that passes a Bitmap, captured at construction, to
 * BookDetailFragment.savePic_QsThread_3.
 */
package app.bookdetail.task;

import android.graphics.Bitmap;

import com.prinerex.bookdetail.fragment.BookDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class BookDetailSavePicTask extends SafeRunnable {
    public BookDetailFragment bookDetailFragment;
    public Bitmap bitmap;

    public BookDetailSavePicTask(BookDetailFragment bookDetailFragment, Bitmap bitmap) {
        this.bookDetailFragment = bookDetailFragment;
        this.bitmap = bitmap;
    }

    @Override
    public void safeRun() throws Exception {
        // Hands over the bitmap field as it stands when run, so a later reassignment changes what
        // gets passed.
        bookDetailFragment.savePic_QsThread_3(bitmap);
    }
}
