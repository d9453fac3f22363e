/*
 * Holds the arguments of one comment on a moment and forwards them unchanged to the activity
 * presenter's commentMoment_QsThread_3 when safeRun is invoked.
 */
package app.moment.detail.async;

import com.prinerex.moment.detail.presenter.MomentDetailActivityPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CommentMomentTask extends SafeRunnable {
    public MomentDetailActivityPresenter presenter;
    public String momentId;
    public String content;
    public String parentId;

    public CommentMomentTask(MomentDetailActivityPresenter presenter, String momentId, String content, String parentId) {
        this.presenter = presenter;
        this.momentId = momentId;
        this.content = content;
        this.parentId = parentId;
    }

    @Override
    public void safeRun() throws Exception {
        // The order is moment id, content, parent id; nothing is checked here, so a null parentId
        // or empty content reaches the presenter as given.
        presenter.commentMoment_QsThread_3(momentId, content, parentId);
    }
}
