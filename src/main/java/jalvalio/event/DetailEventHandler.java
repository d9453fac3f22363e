/*
 * Forwards comment-posted events to the detail fragment. execute casts each event to
 * CommentPostedEvent before calling fragment.onEvent, and getParamsClass returns the class given
 * to the constructor.
 */
package jalvalio.event;

import com.prinerex.jalvalio.fragment.JalvaLioFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.CommentPostedEvent;

public class DetailEventHandler extends EventHandler {
    public JalvaLioFragment fragment;
    public Class                  paramsClass;

    public DetailEventHandler(JalvaLioFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override public void execute(Object event) {
        fragment.onEvent((CommentPostedEvent) event);
    }

    @Override public Class getParamsClass() {return paramsClass;}
}
