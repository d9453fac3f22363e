/*
 * Holds a presenter, an image path and a target ImageView, and when run passes the path and the
 * view to the presenter's setSkinBgBitmap_QsThread_2. All three public fields are read at run
 * time, not at construction.
 */
package app.home.presenter.task;

import android.widget.ImageView;

import com.prinerex.home.presenter.MinePresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class MineSkinBgPathTask extends SafeRunnable {
    public MinePresenter presenter;
    public String bgPath;
    public ImageView bgView;

    public MineSkinBgPathTask(MinePresenter t, String p, ImageView v) {
        this.presenter = t;
        this.bgPath = p;
        this.bgView = v;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.setSkinBgBitmap_QsThread_2(bgPath, bgView);
    }
}
