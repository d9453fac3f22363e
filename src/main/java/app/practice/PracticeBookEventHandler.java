/*
 * Routes each received event to the fragment's onEvent as a PracticeBookChangedEvent and reports
 * the params class given at construction.
 */
package app.practice;

import com.prinerex.practice.fragment.PracticeBookFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.PracticeBookChangedEvent;

public class PracticeBookEventHandler extends EventHandler{
    public PracticeBookFragment fragment;
    public Class paramsClass;

    public PracticeBookEventHandler(PracticeBookFragment fragment, Class paramsClass){
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        // An event of another type fails this cast with ClassCastException before the fragment
        // sees it.
        fragment.onEvent((PracticeBookChangedEvent) event);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
