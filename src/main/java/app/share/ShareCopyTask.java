/*
 * Task that holds a presenter, a text and a channel; safeRun passes text and channel, in that
 * order, to the presenter's doShareCopyStatistics.
 */
package app.share;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ShareCopyTask extends SafeRunnable {
    public FontWriterPresenter presenter;
    public String              text;
    public String              channel;

    public ShareCopyTask(FontWriterPresenter presenter, String text, String channel) {
        this.presenter = presenter;
        this.text = text;
        this.channel = channel;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.doShareCopyStatistics(text, channel);
    }
}
