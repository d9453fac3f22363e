/*
 * Task that holds a presenter and copied text; safeRun passes the text to the presenter's
 * doUploadCopyHistory.
 */
package app.share;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CopyHistoryTask extends SafeRunnable {
    public FontWriterPresenter presenter;
    public String              copyText;

    public CopyHistoryTask(FontWriterPresenter presenter, String copyText) {
        this.presenter = presenter;
        this.copyText = copyText;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.doUploadCopyHistory(copyText);

    }
}
