/*
 * Holds a presenter, a bitmap and a target ImageView, and when run passes the bitmap and the view
 * to the presenter's showSkinBgPic_QsThread_3. All three public fields are read at run time, not
 * at construction.
 */
package app.home.presenter.task;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.prinerex.home.presenter.MinePresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class MineSkinBgBitmapTask extends SafeRunnable {
    public MinePresenter presenter;
    public Bitmap bgBitmap;
    public ImageView bgView;

    public MineSkinBgBitmapTask(MinePresenter t, Bitmap b, ImageView v) {
        presenter = t;
        bgBitmap = b;
        bgView = v;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.showSkinBgPic_QsThread_3(bgBitmap, bgView);
    }
}
