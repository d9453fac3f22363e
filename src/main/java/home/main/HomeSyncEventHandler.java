/*
 * Routes CheckAppUpdateEvent payloads from the event plugin to HomeActivity.onEvent, and reports
 * the params class given at construction.
 */
package home.main;

import com.prinerex.home.HomeActivity;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.CheckAppUpdateEvent;

public class HomeSyncEventHandler extends EventHandler {
    public HomeActivity activity;
    public Class paramsClass;

    public HomeSyncEventHandler(HomeActivity activity, Class paramsClass) {
        this.activity = activity;
        this.paramsClass = paramsClass;
    }

    @Override public void execute(Object params) {
        // The unchecked cast throws ClassCastException for a payload of any other type.
        activity.onEvent((CheckAppUpdateEvent) params);
    }

    @Override public Class getParamsClass() {
        return paramsClass;
    }
}
