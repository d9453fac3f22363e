/*
 * Passes CommunityFollowEventTwo events into UserBookListFragment: execute casts the object and
 * calls fragment.onEvent, and getParamsClass returns the stored class unchanged.
 */
package app.ui.event;

import app.core.common.event.CommunityFollowEventTwo;

import com.prinerex.user.fragment.UserBookListFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

public class UserBookListFollowEventHandler extends EventHandler {
    public UserBookListFragment fragment;
    public Class paramsClass;

    /**
     * paramsClass must match CommunityFollowEventTwo, because execute casts to it whatever
     * getParamsClass reports.
     */
    public UserBookListFollowEventHandler(UserBookListFragment fragment, Class paramsClass) {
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
