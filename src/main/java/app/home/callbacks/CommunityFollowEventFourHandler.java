/*
 * Forwards a CommunityEvent to CommunityFollowFragment.onEvent and reports the event class given
 * at construction through getParamsClass.
 */
package app.home.callbacks;

import com.prinerex.home.fragment.CommunityFollowFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

public class CommunityFollowEventFourHandler extends EventHandler {

    public CommunityFollowFragment fragment;
    /**
     * Stored as given and returned as-is; the constructor does not compare it with the
     * CommunityEvent cast below.
     */
    public Class                   paramsClass;

    public CommunityFollowEventFourHandler(CommunityFollowFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override public Class getParamsClass() {
        return paramsClass;
    }

    /**
     * Any event that is not a CommunityEvent makes this cast throw ClassCastException.
     */
    @Override public void execute(Object event) {
        fragment.onEvent((app.core.common.event.CommunityEvent) event);
    }
}
