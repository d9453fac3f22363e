/*
 * Sends MomentDetailUpdateEvent objects to UserBookListFragment: execute casts each one and calls
 * fragment.onEvent, and getParamsClass returns the class given to the constructor.
 */
package app.ui.event;

import app.core.common.event.MomentDetailUpdateEvent;

import com.prinerex.user.fragment.UserBookListFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

public class UserBookListMomentUpdateEventHandler extends EventHandler {
    public UserBookListFragment fragment;
    public Class paramsClass;

    public UserBookListMomentUpdateEventHandler(UserBookListFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        // The cast picks the onEvent method at compile time, and any other event type throws
        // ClassCastException here.
        fragment.onEvent((MomentDetailUpdateEvent) event);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
