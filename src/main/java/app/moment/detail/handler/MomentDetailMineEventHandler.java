/*
 * Connects the moment detail fragment to the EventHandler contract for MineEventSeven: execute
 * casts the incoming object and passes it to onEvent.
 */
package app.moment.detail.handler;

import com.prinerex.moment.detail.fragment.MomentDetailFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.MineEventSeven;

public class MomentDetailMineEventHandler extends EventHandler {
    public MomentDetailFragment fragment;
    public Class paramsClass;

    public MomentDetailMineEventHandler(MomentDetailFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        // A non-MineEventSeven object makes this cast throw ClassCastException.
        fragment.onEvent((MineEventSeven) event);
    }

    @Override
    public Class getParamsClass() {
        // Returns the class supplied at construction, which has to agree with MineEventSeven for
        // execute to succeed.
        return paramsClass;
    }
}
