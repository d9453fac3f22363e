/*
 * Holds a bitmap reference and, when run, hands it to the activity's jumpToPreview_QsThread_2; the
 * field keeps the same Bitmap object, not a copy, until then.
 */
package app.font.writing.handlers;

import android.graphics.Bitmap;

import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CopybookEditJumpPreviewRunnable extends SafeRunnable {
    public CreateCopybookEditActivity activity;
    public Bitmap bitmap;

    public CopybookEditJumpPreviewRunnable(CreateCopybookEditActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void safeRun() throws Exception {

        activity.jumpToPreview_QsThread_2(bitmap);
    }
}
