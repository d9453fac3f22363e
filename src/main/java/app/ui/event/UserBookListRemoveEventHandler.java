/*
 * Forwards BookRemoveEvent instances to UserBookListFragment; execute casts the object before
 * calling fragment.onEvent, and getParamsClass echoes the stored class.
 */
package app.ui.event;

import app.core.common.event.BookRemoveEvent;

import com.prinerex.user.fragment.UserBookListFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

public class UserBookListRemoveEventHandler extends EventHandler {
    public UserBookListFragment fragment;
    public Class paramsClass;

    /**
     * Supply BookRemoveEvent.class, as execute casts every delivered event to that type.
     */
    public UserBookListRemoveEventHandler(UserBookListFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        fragment.onEvent((BookRemoveEvent) event);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
