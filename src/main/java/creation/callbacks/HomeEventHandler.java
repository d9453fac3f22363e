/*
 * Routes events of the class given at construction to CreationHomeActivity.onEvent, casting each
 * payload to FlagArgs.
 */
package creation.callbacks;

import com.prinerex.creation.CreationHomeActivity;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.event.follow.FlagArgs;

public class HomeEventHandler extends EventHandler {
    public CreationHomeActivity activity;
    public Class                eventClass;

    public HomeEventHandler(CreationHomeActivity activity, Class eventClass) {
        this.activity = activity;
        this.eventClass = eventClass;
    }

    @Override
    public void execute(Object paramsObject) {
        // A payload that is not a FlagArgs fails this cast with a ClassCastException.
        activity.onEvent((FlagArgs) paramsObject);
    }

    @Override
    public Class getParamsClass() {
        return eventClass;
    }
}
