package app.bookdetail.task;

import com.prinerex.bookdetail.fragment.BookDetailCommentListFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.CommentSentEvent;

/**
 * Routes CommentSentEvent to commentFragment.onEvent. execute casts without a check, so
 * paramsClass must be CommentSentEvent or a ClassCastException follows.
 */
public class CommentRefreshEventHandler extends EventHandler {
    public BookDetailCommentListFragment commentFragment;
    public Class                         paramsClass;

    public CommentRefreshEventHandler(BookDetailCommentListFragment commentFragment, Class paramsClass) {
        this.commentFragment = commentFragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object object) {
        commentFragment.onEvent((CommentSentEvent) object);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
