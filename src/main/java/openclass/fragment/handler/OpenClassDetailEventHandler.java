/*
 * Sends events to OpenClassDetailFragment.onEvent, casting each payload to OpenClassListEvent.
 * getParamsClass reports the class that was given at construction.
 */
package openclass.fragment.handler;

import com.prinerex.openclass.fragment.OpenClassDetailFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.OpenClassListEvent;

public class OpenClassDetailEventHandler extends EventHandler {
    public OpenClassDetailFragment fragment;
    public Class paramsClass;

    public OpenClassDetailEventHandler(OpenClassDetailFragment fragment, Class clazz) {
        this.fragment = fragment;
        this.paramsClass = clazz;
    }

    /**
     * The cast assumes that only OpenClassListEvent payloads arrive. Any other type throws
     * ClassCastException.
     */
    @Override public void execute(Object param) {
        fragment.onEvent((OpenClassListEvent) param);
    }

    @Override public Class getParamsClass() {
        return paramsClass;
    }
}
