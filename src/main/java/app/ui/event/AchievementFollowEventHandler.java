/*
 * Bridges EventHandler to AchievementFollowFragment: execute casts each event to NamedFlag before
 * calling fragment.onEvent, and getParamsClass returns the constructor's class.
 */
package app.ui.event;

import app.event.follow.NamedFlag;

import com.prinerex.user.fragment.AchievementFollowFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

public class AchievementFollowEventHandler extends EventHandler {
    public AchievementFollowFragment fragment;
    public Class paramsClass;

    /**
     * The supplied class should be NamedFlag.class, because any other delivered type fails the
     * cast in execute.
     */
    public AchievementFollowEventHandler(AchievementFollowFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        fragment.onEvent((NamedFlag) event);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
