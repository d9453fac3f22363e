/*
 * Links comment-posted events to the comment list fragment. execute casts the incoming object to
 * CommentPostedEvent and calls fragment.onEvent, so any other type throws ClassCastException.
 * getParamsClass returns the constructor's class.
 */
package jalvalio.event;

import com.prinerex.jalvalio.fragment.JalvaLioCommentListFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.CommentPostedEvent;

public class CommentPostedEventHandler extends EventHandler {
    public JalvaLioCommentListFragment fragment;
    public Class                             paramsClass;

    public CommentPostedEventHandler(JalvaLioCommentListFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override public void execute(Object event) {
        fragment.onEvent((CommentPostedEvent) event);
    }

    @Override public Class getParamsClass() {return paramsClass;}
}
