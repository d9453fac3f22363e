package app.bookdetail.task;

import com.prinerex.bookdetail.fragment.BookDetailCommentListFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.CommentRefreshEvent;

/**
 * Routes CommentRefreshEvent to commentFragment.onEvent. execute casts without a check, so
 * paramsClass must be CommentRefreshEvent or a ClassCastException follows.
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
        commentFragment.onEvent((CommentRefreshEvent) object);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
