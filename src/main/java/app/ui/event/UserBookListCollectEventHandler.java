/*
 * Forwards BookCollectEvent instances to UserBookListFragment; execute casts the object and calls
 * fragment.onEvent, and getParamsClass returns the stored class.
 */
package app.ui.event;

import app.core.common.event.BookCollectEvent;

import com.prinerex.user.fragment.UserBookListFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

public class UserBookListCollectEventHandler extends EventHandler {
    public UserBookListFragment fragment;
    public Class paramsClass;

    public UserBookListCollectEventHandler(UserBookListFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        // The cast fixes at compile time which onEvent method runs, and throws ClassCastException
        // for any other event type.
        fragment.onEvent((BookCollectEvent) event);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
