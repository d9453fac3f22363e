/*
 * Sends events to OpenClassOperationListFragment.onEvent, casting each payload to
 * OpenClassListEvent. getParamsClass returns the constructor's class argument.
 */
package openclass.fragment.handler;

import com.prinerex.openclass.fragment.OpenClassOperationListFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.OpenClassListEvent;

public class OpenClassOperationEventHandler extends EventHandler {
    public OpenClassOperationListFragment fragment;
    public Class paramsClass;

    public OpenClassOperationEventHandler(OpenClassOperationListFragment fragment, Class clazz) {
        this.fragment = fragment;
        this.paramsClass = clazz;
    }

    /**
     * This cast relies on paramsClass being OpenClassListEvent. Any other payload type throws
     * ClassCastException.
     */
    @Override public void execute(Object param) {
        fragment.onEvent((OpenClassListEvent) param);
    }

    @Override public Class getParamsClass() {
        return paramsClass;
    }
}
