/*
 * Packages a dynamic data request as a SafeRunnable. It holds the font book id, category, keyword
 * and refresh flag. Running it calls the presenter's requestDynamicData_QsThread_0 with those four
 * values in that order, so the request can be queued.
 */
package app.font.practice.task;

import com.prinerex.practice.presenter.FontBookDynamicPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class FontBookDynamicTask extends SafeRunnable {
    public String                  fontBookId;
    public String                  category;
    public String      keyword;
    public boolean                 refresh;
    public FontBookDynamicPresenter presenter;

    public FontBookDynamicTask(FontBookDynamicPresenter presenter, String fontBookId, String category, String keyword,
                               boolean refresh) {
        this.presenter = presenter;
        this.fontBookId = fontBookId;
        this.category = category;
        this.keyword = keyword;
        this.refresh = refresh;
    }


    @Override
    public void safeRun() throws Exception {
        presenter.requestDynamicData_QsThread_0(fontBookId, category, keyword, refresh);
    }
}
