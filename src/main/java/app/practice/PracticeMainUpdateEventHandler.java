/*
 * Sends each received event to the fragment's onEvent as a PracticeChangedEvent and returns the
 * params class supplied at construction.
 */
package app.practice;

import com.prinerex.practice.fragment.PracticeMainFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.PracticeChangedEvent;

public class PracticeMainUpdateEventHandler extends EventHandler{
    public PracticeMainFragment fragment;
    public Class paramsClass;

    public PracticeMainUpdateEventHandler(PracticeMainFragment fragment, Class paramsClass){
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        // An event of another type makes this cast throw ClassCastException instead of reaching
        // the fragment.
        fragment.onEvent((PracticeChangedEvent) event);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
