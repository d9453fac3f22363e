/*
 * Routes events from the event plugin to LocalBookDraftsListFragment.onEvent, and reports the
 * params class given at construction.
 */
package history.events;

import com.prinerex.history.fragment.LocalBookDraftsListFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.main.common.event.DraftsChangedEvent;

public class LocalBookDraftsEventHandler extends EventHandler {
    public LocalBookDraftsListFragment fragment;
    public Class paramsClass;

    public LocalBookDraftsEventHandler(LocalBookDraftsListFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override public void execute(Object params) {
        // The cast is unchecked, so a payload that is not a DraftsChangedEvent throws
        // ClassCastException.
        fragment.onEvent((DraftsChangedEvent) params);
    }

    @Override public Class getParamsClass() {
        return paramsClass;
    }
}
