package app.photo.choose;

import com.prinerex.photo.presenter.PhotoChoosePresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

import java.util.ArrayList;

/**
 * A SafeRunnable that passes the photo list given at construction to
 * PhotoChoosePresenter.loadData_QsThread_0. The list is a raw ArrayList, so its element type is
 * not checked here.
 */
public class PhotoChooseLoadTask extends SafeRunnable {
    public ArrayList            photos;
    public PhotoChoosePresenter presenter;

    public PhotoChooseLoadTask(PhotoChoosePresenter presenter, ArrayList photos) {
        this.presenter = presenter;
        this.photos = photos;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.loadData_QsThread_0(photos);
    }
}
