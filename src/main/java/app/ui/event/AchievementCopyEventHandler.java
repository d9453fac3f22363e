/*
 * Adapts AchievementCopyFragment to the EventHandler contract: execute casts each delivered event
 * to BookCopyDeletedEvent and hands it to fragment.onEvent.
 */
package app.ui.event;

import app.core.common.event.BookCopyDeletedEvent;

import com.prinerex.user.fragment.AchievementCopyFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

public class AchievementCopyEventHandler extends EventHandler {
    public AchievementCopyFragment fragment;
    public Class paramsClass;

    /**
     * Pass BookCopyDeletedEvent.class as paramsClass, since execute casts to that type and throws
     * ClassCastException for anything else.
     */
    public AchievementCopyEventHandler(AchievementCopyFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        fragment.onEvent((BookCopyDeletedEvent) event);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
