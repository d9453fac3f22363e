/*
 * Connects an event-handler base type to OpenClassListActivity: execute casts each event to
 * OpenClassListEvent and gives it to the activity's onEvent, while getParamsClass reports the
 * class given at construction.
 */
package app.openclass;

import com.prinerex.openclass.OpenClassListActivity;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.OpenClassListEvent;

public class OpenClassListEventHandler extends EventHandler {
    public OpenClassListActivity activity;
    public Class paramsClass;

    public OpenClassListEventHandler(OpenClassListActivity activity, Class paramsClass) {
        this.activity = activity;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        // An event of any other type throws ClassCastException here, so paramsClass has to name
        // OpenClassListEvent or a subtype.
        activity.onEvent((OpenClassListEvent) event);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
