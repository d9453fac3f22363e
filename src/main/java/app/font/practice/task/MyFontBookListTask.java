/*
 * Packages a request for a user's font book list as a SafeRunnable. Note that the constructor
 * takes refresh before userId, and the presenter call uses the same order.
 */
package app.font.practice.task;

import com.prinerex.practice.presenter.MyFontBookListPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class MyFontBookListTask extends SafeRunnable {
    public MyFontBookListPresenter presenter;
    public String                  userId;
    public boolean                 refresh;

    public MyFontBookListTask(MyFontBookListPresenter presenter, boolean refresh, String userId) {
        this.presenter = presenter;
        this.refresh = refresh;
        this.userId = userId;
    }


    @Override
    public void safeRun() throws Exception {
        presenter.requestMyFontBookList_QsThread_0(refresh, userId);
    }
}
