/*
 * Adapts the EventHandler contract to the comment-list fragment: execute casts the incoming object
 * to CommentListUpdateEvent and passes it to the fragment's onEvent.
 */
package app.moment.detail.handler;

import com.prinerex.moment.detail.fragment.MomentDetailCommentListFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.CommentListUpdateEvent;

public class CommentListUpdateEventHandler extends EventHandler {
    public MomentDetailCommentListFragment fragment;
    public Class paramsClass;

    public CommentListUpdateEventHandler(MomentDetailCommentListFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        // An event of another type fails with ClassCastException before the fragment is reached.
        fragment.onEvent((CommentListUpdateEvent) event);
    }

    @Override
    public Class getParamsClass() {
        // Returns the class given to the constructor; it has to be compatible with
        // CommentListUpdateEvent for the cast in execute to succeed.
        return paramsClass;
    }
}
