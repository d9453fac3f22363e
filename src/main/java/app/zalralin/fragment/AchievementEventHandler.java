package app.zalralin.fragment;

import com.prinerex.zalralin.fragment.ZalraLinFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.event.follow.AchievementEvents;

/**
 * Sends events of paramsClass to the fragment's onEvent.
 */
public class AchievementEventHandler extends EventHandler {
    public ZalraLinFragment fragment;
    public Class paramsClass;

    public AchievementEventHandler(ZalraLinFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        // The cast assumes every event delivered here is AchievementEvents.TextArgs; any other
        // type throws ClassCastException.
        fragment.onEvent((AchievementEvents.TextArgs) event);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
