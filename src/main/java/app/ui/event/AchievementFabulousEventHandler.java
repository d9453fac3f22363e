/*
 * Routes events to AchievementFabulousFragment: execute casts the incoming object to
 * BookRemoveEvent and calls fragment.onEvent, while getParamsClass reports the class given at
 * construction.
 */
package app.ui.event;

import app.core.common.event.BookRemoveEvent;

import com.prinerex.user.fragment.AchievementFabulousFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

public class AchievementFabulousEventHandler extends EventHandler {
    public AchievementFabulousFragment fragment;
    public Class paramsClass;

    /**
     * paramsClass is returned as given and never checked, so it must be BookRemoveEvent.class or
     * execute's cast fails.
     */
    public AchievementFabulousEventHandler(AchievementFabulousFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        fragment.onEvent((BookRemoveEvent) event);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
