/*
 * Connects the moment detail fragment to the EventHandler contract for DoMomentRefreshEvent:
 * execute casts the incoming object and passes it to the fragment's onEvent.
 */
package app.moment.detail.handler;

import com.prinerex.moment.detail.fragment.MomentDetailFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.DoMomentRefreshEvent;

public class MomentRefreshEventHandler extends EventHandler {
    public MomentDetailFragment fragment;
    public Class paramsClass;

    public MomentRefreshEventHandler(MomentDetailFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        // A mismatched event type throws ClassCastException here.
        fragment.onEvent((DoMomentRefreshEvent) event);
    }

    @Override
    public Class getParamsClass() {
        // Returns the class given at construction; it must agree with DoMomentRefreshEvent or
        // execute's cast fails.
        return paramsClass;
    }
}
