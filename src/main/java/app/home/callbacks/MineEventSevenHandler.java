/*
 * Delivers a MineEventSeven to MineFragment.onEvent, and reports the event class given at
 * construction through getParamsClass.
 */
package app.home.callbacks;

import com.prinerex.home.fragment.MineFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

public class MineEventSevenHandler extends EventHandler {

    public MineFragment fragment;
    /**
     * Returned unchanged by getParamsClass; not checked against the MineEventSeven cast.
     */
    public Class        paramsClass;

    public MineEventSevenHandler(MineFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override public Class getParamsClass() {
        return paramsClass;
    }

    /**
     * An event that is not a MineEventSeven makes this cast throw ClassCastException.
     */
    @Override public void execute(Object event) {
        fragment.onEvent((app.core.common.event.MineEventSeven) event);
    }
}
