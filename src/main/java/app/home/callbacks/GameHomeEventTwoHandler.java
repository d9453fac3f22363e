/*
 * Passes a GameHomeEventBeta to GameHomeFragment.onEvent, and reports the event class stored at
 * construction through getParamsClass.
 */
package app.home.callbacks;

import com.prinerex.home.fragment.GameHomeFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

public class GameHomeEventTwoHandler extends EventHandler {

    public GameHomeFragment fragment;
    /**
     * Returned as-is by getParamsClass; nothing here checks it against the GameHomeEventBeta cast.
     */
    public Class            paramsClass;

    public GameHomeEventTwoHandler(GameHomeFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override public Class getParamsClass() {
        return paramsClass;
    }

    /**
     * Throws ClassCastException when the event is not a GameHomeEventBeta.
     */
    @Override public void execute(Object event) {
        fragment.onEvent((app.core.common.event.GameHomeEventBeta) event);
    }
}
