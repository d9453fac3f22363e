/*
 * Adapts WelcomeActivity.onEvent to the event-handler base class. execute casts each event to
 * FlagHolder and forwards it, and getParamsClass reports the class given at construction.
 */
package app.legacy.flow;

import com.prinerex.old.WelcomeActivity;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.event.follow.FlagHolder;

public class WelcomeEventHandler extends EventHandler {
    public Class paramsClass;
    public WelcomeActivity activity;

    public WelcomeEventHandler(WelcomeActivity activity, Class paramsClass) {
        this.activity = activity;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        // An event of any other type throws ClassCastException here.
        activity.onEvent((FlagHolder) event);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
