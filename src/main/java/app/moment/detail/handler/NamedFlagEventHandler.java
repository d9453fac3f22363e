/*
 * Connects the moment detail fragment to the EventHandler contract for NamedFlag: execute casts
 * the incoming object and hands it to the fragment's onEvent.
 */
package app.moment.detail.handler;

import com.prinerex.moment.detail.fragment.MomentDetailFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.event.follow.NamedFlag;

public class NamedFlagEventHandler extends EventHandler {
    public MomentDetailFragment fragment;
    public Class paramsClass;

    public NamedFlagEventHandler(MomentDetailFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        // Objects of any other type throw ClassCastException at this cast.
        fragment.onEvent((NamedFlag) event);
    }

    @Override
    public Class getParamsClass() {
        // Returns the constructor argument, which has to be compatible with NamedFlag for execute
        // to succeed.
        return paramsClass;
    }
}
