/*
 * Packages a typeface detail request for one typeface id as a SafeRunnable. Running it passes that
 * id to the presenter's requestTypefaceDetailData_QsThread_0.
 */
package app.font.practice.task;

import com.prinerex.practice.presenter.TypefaceDetailPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class TypefaceDetailTask extends SafeRunnable {
    public String                 typefaceId;
    public TypefaceDetailPresenter presenter;

    public TypefaceDetailTask(TypefaceDetailPresenter presenter, String typefaceId) {
        this.presenter = presenter;
        this.typefaceId = typefaceId;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestTypefaceDetailData_QsThread_0(typefaceId);
    }
}
