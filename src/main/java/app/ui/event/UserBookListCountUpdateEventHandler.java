/*
 * Delivers BookCountUpdateEvent objects to UserBookListFragment: execute casts and passes each one
 * to fragment.onEvent, and getParamsClass returns the class supplied at construction.
 */
package app.ui.event;

import app.core.common.event.BookCountUpdateEvent;

import com.prinerex.user.fragment.UserBookListFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

public class UserBookListCountUpdateEventHandler extends EventHandler {
    public UserBookListFragment fragment;
    public Class paramsClass;

    /**
     * Callers must supply BookCountUpdateEvent.class, since execute casts to that type without
     * checking paramsClass.
     */
    public UserBookListCountUpdateEventHandler(UserBookListFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        fragment.onEvent((BookCountUpdateEvent) event);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
