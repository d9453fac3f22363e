/*
 * Adapts the event system's untyped callback to the comment list fragment. execute casts each
 * event to CommentDeleteEvent and passes it to fragment.onEvent. getParamsClass reports the class
 * supplied at construction.
 */
package jalvalio.event;

import com.prinerex.jalvalio.fragment.JalvaLioCommentListFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.CommentDeleteEvent;

public class CommentListEventHandler extends EventHandler {
    public JalvaLioCommentListFragment fragment;
    public Class                             paramsClass;

    public CommentListEventHandler(JalvaLioCommentListFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override public void execute(Object event) {
        fragment.onEvent((CommentDeleteEvent) event);
    }

    @Override public Class getParamsClass() {return paramsClass;}
}
