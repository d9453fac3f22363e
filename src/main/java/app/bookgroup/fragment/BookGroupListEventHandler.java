/*
 * Adapts a BookGroupListFragment to the plugin's EventHandler: execute passes each event to the
 * fragment's onEvent, and getParamsClass returns whatever class the constructor received.
 */
package app.bookgroup.fragment;

import com.prinerex.bookgroup.fragment.BookGroupListFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.EventMessage;

public class BookGroupListEventHandler extends EventHandler {
    public BookGroupListFragment fragment;
    public Class paramsClass;

    public BookGroupListEventHandler(BookGroupListFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override public void execute(Object event) {
        // The cast throws ClassCastException for any event that is not an EventMessage.
        fragment.onEvent((EventMessage) event);
    }

    @Override public Class getParamsClass() {
        return paramsClass;
    }
}
