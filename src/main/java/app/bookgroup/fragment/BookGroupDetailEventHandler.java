/*
 * Adapts a BookGroupDetailFragment to the plugin's EventHandler: execute hands each event to the
 * fragment's onEvent, and getParamsClass reports the class supplied at construction.
 */
package app.bookgroup.fragment;

import com.prinerex.bookgroup.fragment.BookGroupDetailFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.EventMessage;

public class BookGroupDetailEventHandler extends EventHandler {
    public BookGroupDetailFragment fragment;
    public Class paramsClass;

    public BookGroupDetailEventHandler(BookGroupDetailFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override public void execute(Object event) {
        // An event that is not an EventMessage makes this cast throw ClassCastException.
        fragment.onEvent((EventMessage) event);
    }

    @Override public Class getParamsClass() {
        return paramsClass;
    }
}
