/*
 * Routes events of the class given at construction to BookSourceSearcherFragment.onEvent, casting
 * each payload to WordSelectEvent.
 */
package creation.searcher.handlers;

import com.prinerex.creation.fragment.BookSourceSearcherFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.WordSelectEvent;

public class SearcherEventHandler extends EventHandler {
    public BookSourceSearcherFragment fragment;
    public Class                      eventClass;

    public SearcherEventHandler(BookSourceSearcherFragment fragment, Class eventClass) {
        this.fragment = fragment;
        this.eventClass = eventClass;
    }

    @Override
    public void execute(Object paramsObject) {
        // A payload of any other type fails this cast with a ClassCastException, so eventClass
        // must match WordSelectEvent.
        fragment.onEvent((WordSelectEvent) paramsObject);
    }

    @Override
    public Class getParamsClass() {
        return eventClass;
    }
}
