/*
 * Adapts the event plugin's EventHandler to a JalvaLioActivity: each event delivered to execute
 * goes to the activity's onEvent, and getParamsClass reports the class given at construction.
 */
package app.bookdetail;

import com.prinerex.jalvalio.JalvaLioActivity;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.CommentReplyEvent;

public class JalvaLioEventHandler extends EventHandler {

    public JalvaLioActivity activity;
    public Class                  eventClass;

    public JalvaLioEventHandler(JalvaLioActivity activity, Class eventClass) {
        this.activity = activity;
        this.eventClass = eventClass;
    }

    /**
     * @param event 接收到Event事件的参数
     */
    @Override
    public void execute(Object event) {
        // The cast throws ClassCastException for any event that is not a CommentReplyEvent.
        activity.onEvent((CommentReplyEvent) event);
    }

    /**
     * @return 返回Event事件的参数类型，必须和onEvent()方法的参数类型一致
     */
    @Override
    public Class getParamsClass() {
        return eventClass;
    }
}
