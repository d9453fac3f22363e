/*
 * Connects the moment detail fragment to the EventHandler contract: execute casts the incoming
 * object to MomentDetailEvent and calls the fragment's onEvent.
 */
package app.moment.detail.handler;

import com.prinerex.moment.detail.fragment.MomentDetailFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.MomentDetailEvent;

public class MomentDetailEventHandler extends EventHandler {
    public MomentDetailFragment fragment;
    public Class paramsClass;

    public MomentDetailEventHandler(MomentDetailFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        // Any other event type throws ClassCastException here instead of reaching the fragment.
        fragment.onEvent((MomentDetailEvent) event);
    }

    @Override
    public Class getParamsClass() {
        // Returns the constructor argument, which must match MomentDetailEvent for execute's cast
        // to work.
        return paramsClass;
    }
}
