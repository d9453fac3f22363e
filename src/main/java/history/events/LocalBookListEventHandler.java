/*
 * Routes events from the event plugin to LocalBookListFragment.onEvent, and reports the params
 * class given at construction.
 */
package history.events;

import com.prinerex.history.fragment.LocalBookListFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.main.common.event.LocalBookChangedEvent;

public class LocalBookListEventHandler extends EventHandler {
    public LocalBookListFragment fragment;
    public Class paramsClass;

    public LocalBookListEventHandler(LocalBookListFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override public void execute(Object e) {
        // The unchecked cast throws ClassCastException for any payload that is not a
        // LocalBookChangedEvent.
        fragment.onEvent((LocalBookChangedEvent) e);
    }

    @Override public Class getParamsClass() {
        return paramsClass;
    }
}
