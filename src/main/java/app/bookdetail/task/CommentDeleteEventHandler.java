/*
 * EventHandler that routes CommentDeleteEvent objects to BookDetailCommentListFragment.onEvent.
 * getParamsClass returns the class the constructor stored.
 */
package app.bookdetail.task;

import com.prinerex.bookdetail.fragment.BookDetailCommentListFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.CommentDeleteEvent;

public class CommentDeleteEventHandler extends EventHandler {
    public BookDetailCommentListFragment commentFragment;
    public Class                         paramsClass;

    public CommentDeleteEventHandler(BookDetailCommentListFragment commentFragment, Class paramsClass) {
        this.commentFragment = commentFragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object object) {
        // The cast is unchecked, so any argument that is not a CommentDeleteEvent throws
        // ClassCastException before reaching the comment list.
        commentFragment.onEvent((CommentDeleteEvent) object);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
