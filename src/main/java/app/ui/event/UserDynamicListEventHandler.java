/*
 * Adapts UserDynamicListFragment to EventHandler: execute casts each event to
 * CommunityFollowEventTwo and calls fragment.onEvent, and getParamsClass returns the constructor's
 * class.
 */
package app.ui.event;

import app.core.common.event.CommunityFollowEventTwo;

import com.prinerex.user.fragment.UserDynamicListFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

public class UserDynamicListEventHandler extends EventHandler {
    public UserDynamicListFragment fragment;
    public Class paramsClass;

    /**
     * paramsClass should be CommunityFollowEventTwo.class, since execute casts to that type
     * regardless of it.
     */
    public UserDynamicListEventHandler(UserDynamicListFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        fragment.onEvent((CommunityFollowEventTwo) event);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
