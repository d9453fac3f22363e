/*
 * Adapts the event plugin's EventHandler to the user home activity. execute casts each delivered
 * argument to NamedFlag before calling onEvent, so any other argument type throws
 * ClassCastException. getParamsClass reports the class given at construction.
 */
package app.ui.handler;

import app.event.follow.NamedFlag;

import com.prinerex.user.UserHomeActivity;
import com.garletix.qsbase.plugin.event.EventHandler;

public class HomeEventHandler extends EventHandler {
    public UserHomeActivity activity;
    public Class            paramsClass;

    public HomeEventHandler(UserHomeActivity activity, Class paramsClass) {
        this.activity = activity;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object argsObj) {
        activity.onEvent((NamedFlag) argsObj);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
