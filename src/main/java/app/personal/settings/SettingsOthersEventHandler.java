/*
 * Forwards each event to the activity's onEvent and reports the class given at construction as the
 * parameter type it handles.
 */
package app.personal.settings;

import com.prinerex.function.settings.SettingsOthersActivity;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.AppUpdateCheckCallbackEvent;

public class SettingsOthersEventHandler extends EventHandler{
    public SettingsOthersActivity activity;
    public Class paramsClass;

    public SettingsOthersEventHandler(SettingsOthersActivity activity, Class paramsClass) {
        this.activity = activity;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        // The cast throws ClassCastException for any event that is not an
        // AppUpdateCheckCallbackEvent.
        activity.onEvent((AppUpdateCheckCallbackEvent) event);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
