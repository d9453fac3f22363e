/*
 * Delivers a MainEventOne to MainFragment.onEvent, and reports the event class given at
 * construction through getParamsClass.
 */
package app.home.callbacks;

import com.prinerex.home.fragment.MainFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

public class MainEventHandler extends EventHandler {

    public MainFragment fragment;
    /**
     * Returned unchanged by getParamsClass; not checked against the MainEventOne cast.
     */
    public Class        paramsClass;

    public MainEventHandler(MainFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override public Class getParamsClass() {
        return paramsClass;
    }

    /**
     * An event that is not a MainEventOne makes this cast throw ClassCastException.
     */
    @Override public void execute(Object event) {
        fragment.onEvent((app.core.common.event.MainEventOne) event);
    }
}
