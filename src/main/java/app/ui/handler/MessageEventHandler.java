/*
 * Bridges the event plugin to the message activity. execute casts each argument to HomeUserEvent
 * before calling onEvent. getParamsClass returns the class the constructor received, and it must
 * agree with that cast or execute throws ClassCastException.
 */
package app.ui.handler;

import com.prinerex.user.UserMessageActivity;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.HomeUserEvent;

public class MessageEventHandler extends EventHandler {
    public UserMessageActivity activity;
    public Class            paramsClass;

    public MessageEventHandler(UserMessageActivity activity, Class paramsClass) {
        this.activity = activity;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object argsObj) {
        activity.onEvent((HomeUserEvent) argsObj);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
