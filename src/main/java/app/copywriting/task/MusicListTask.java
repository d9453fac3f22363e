/*
 * Thread-pool task that asks the presenter for music list data: when run, it calls
 * requestMusicListData_QsThread_0 with the loading flag and sort type fixed at construction.
 */
package app.copywriting.task;

import com.prinerex.function.writing.presenter.MusicListPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class MusicListTask extends SafeRunnable {
    public MusicListPresenter presenter;
    public boolean showLoading;
    public String sortType;

    public MusicListTask(MusicListPresenter presenter, boolean showLoading, String sortType) {
        this.presenter = presenter;
        this.showLoading = showLoading;
        this.sortType = sortType;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestMusicListData_QsThread_0(showLoading, sortType);
    }
}
