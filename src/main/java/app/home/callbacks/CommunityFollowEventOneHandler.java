/*
 * Passes a BookRemoveEvent to CommunityFollowFragment.onEvent and reports the event class given at
 * construction through getParamsClass.
 */
package app.home.callbacks;

import com.prinerex.home.fragment.CommunityFollowFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

public class CommunityFollowEventOneHandler extends EventHandler {

    public CommunityFollowFragment fragment;
    /**
     * Returned unchanged by getParamsClass; the constructor does not check it against the
     * BookRemoveEvent cast below.
     */
    public Class                   paramsClass;

    public CommunityFollowEventOneHandler(CommunityFollowFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override public Class getParamsClass() {
        return paramsClass;
    }

    /**
     * Throws ClassCastException when the event object is not a BookRemoveEvent.
     */
    @Override public void execute(Object event) {
        fragment.onEvent((app.core.common.event.BookRemoveEvent) event);
    }
}
