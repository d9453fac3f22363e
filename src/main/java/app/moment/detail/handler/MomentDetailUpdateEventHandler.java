/*
 * Connects the moment detail fragment to the EventHandler contract for MomentDetailUpdateEvent:
 * execute casts the incoming object and calls the fragment's onEvent with it.
 */
package app.moment.detail.handler;

import com.prinerex.moment.detail.fragment.MomentDetailFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.MomentDetailUpdateEvent;

public class MomentDetailUpdateEventHandler extends EventHandler {
    public MomentDetailFragment fragment;
    public Class paramsClass;

    public MomentDetailUpdateEventHandler(MomentDetailFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        // Any other event type fails with ClassCastException before the fragment sees it.
        fragment.onEvent((MomentDetailUpdateEvent) event);
    }

    @Override
    public Class getParamsClass() {
        // Returns the constructor's class argument, which must be compatible with
        // MomentDetailUpdateEvent for the cast to hold.
        return paramsClass;
    }
}
