/*
 * Packages the typeface list request as a SafeRunnable. Running it calls the presenter's
 * requestTypefaceList_QsThread_0.
 */
package app.font.practice.task;

import com.prinerex.practice.presenter.TypefaceListPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class TypefaceListTask extends SafeRunnable {
    public TypefaceListPresenter presenter;

    public TypefaceListTask(TypefaceListPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void safeRun() throws Exception {
        presenter.requestTypefaceList_QsThread_0();
    }
}
