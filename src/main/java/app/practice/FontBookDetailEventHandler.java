/*
 * Passes every received event to the fragment's onEvent as a FontBookChangedEvent and reports the
 * params class given at construction.
 */
package app.practice;

import com.prinerex.practice.fragment.FontBookDetailFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.FontBookChangedEvent;

public class FontBookDetailEventHandler extends EventHandler{
    public FontBookDetailFragment fragment;
    public Class paramsClass;

    public FontBookDetailEventHandler(FontBookDetailFragment fragment, Class paramsClass){
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        // The cast throws ClassCastException for any event of another type, whatever
        // getParamsClass reports.
        fragment.onEvent((FontBookChangedEvent) event);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
