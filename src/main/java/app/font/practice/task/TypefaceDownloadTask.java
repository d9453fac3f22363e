/*
 * Packages a download event for one typeface id as a SafeRunnable. Running it passes that id to
 * the presenter's upLoadDownloadEvent_QsThread_1.
 */
package app.font.practice.task;

import com.prinerex.practice.presenter.TypefaceDetailPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class TypefaceDownloadTask extends SafeRunnable {
    public String                 typefaceId;
    public TypefaceDetailPresenter presenter;

    public TypefaceDownloadTask(TypefaceDetailPresenter presenter, String typefaceId) {
        this.presenter = presenter;
        this.typefaceId = typefaceId;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.upLoadDownloadEvent_QsThread_1(typefaceId);
    }
}
