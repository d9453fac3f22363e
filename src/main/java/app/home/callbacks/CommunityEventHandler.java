/*
 * Routes a dispatched event to CommunityFragment by casting it to CommunityEvent and calling the
 * fragment's onEvent with it.
 */
package app.home.callbacks;

import com.prinerex.home.fragment.CommunityFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

public class CommunityEventHandler extends EventHandler {

    public CommunityFragment fragment;
    /**
     * Returned unchanged by getParamsClass; nothing here checks it against the cast in execute.
     */
    public Class             paramsClass;

    public CommunityEventHandler(CommunityFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override public Class getParamsClass() {
        return paramsClass;
    }

    /**
     * The cast throws ClassCastException for any event that is not a CommunityEvent.
     */
    @Override public void execute(Object event) {
        fragment.onEvent((app.core.common.event.CommunityEvent) event);
    }
}
