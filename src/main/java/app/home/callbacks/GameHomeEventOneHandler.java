/*
 * Passes a GameHomeEventAlpha to GameHomeFragment.onEvent, and reports the event class stored at
 * construction through getParamsClass.
 */
package app.home.callbacks;

import com.prinerex.home.fragment.GameHomeFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

public class GameHomeEventOneHandler extends EventHandler {

    public GameHomeFragment fragment;
    /**
     * Returned as-is by getParamsClass; nothing here checks it against the GameHomeEventAlpha
     * cast.
     */
    public Class            paramsClass;

    public GameHomeEventOneHandler(GameHomeFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override public Class getParamsClass() {
        return paramsClass;
    }

    /**
     * Throws ClassCastException when the event is not a GameHomeEventAlpha.
     */
    @Override public void execute(Object event) {
        fragment.onEvent((app.core.common.event.GameHomeEventAlpha) event);
    }
}
