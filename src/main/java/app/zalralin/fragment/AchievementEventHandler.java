/*
 * Adapts a ZalraLinFragment to the event plugin's EventHandler. When the plugin delivers an event
 * to execute, it is passed to the fragment's onEvent as an AchievementRefreshEvent.
 */
package app.zalralin.fragment;

import com.prinerex.zalralin.fragment.ZalraLinFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.font.common.event.achievement.AchievementRefreshEvent;

public class AchievementEventHandler extends EventHandler {
    public ZalraLinFragment fragment;
    public Class paramsClass;

    public AchievementEventHandler(ZalraLinFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        // The cast assumes every event delivered here is an AchievementRefreshEvent; any other
        // type throws ClassCastException.
        fragment.onEvent((AchievementRefreshEvent) event);
    }

    /**
     * Returns the class given to the constructor. Nothing here checks that it agrees with the cast
     * in execute.
     */
    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
