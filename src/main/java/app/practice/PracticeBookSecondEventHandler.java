/*
 * Routes each received event to the fragment's onEvent as a PracticeBookRefreshEvent and returns
 * the params class supplied at construction.
 */
package app.practice;

import com.prinerex.practice.fragment.PracticeBookFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.PracticeBookRefreshEvent;

public class PracticeBookSecondEventHandler extends EventHandler{
    public PracticeBookFragment fragment;
    public Class paramsClass;

    public PracticeBookSecondEventHandler(PracticeBookFragment fragment, Class paramsClass){
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }

    @Override
    public void execute(Object event) {
        // Events of any other type make this cast throw ClassCastException, whatever
        // getParamsClass reports.
        fragment.onEvent((PracticeBookRefreshEvent) event);
    }
}
