/*
 * Connects an event subscription to the main copy-writing fragment: execute passes each delivered
 * object on to the fragment's onEvent, and getParamsClass reports whatever class was given at
 * construction.
 */
package app.writing.handler;

import com.prinerex.function.writing.fragment.CopyWritingMainFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

public class CopyWritingMainEventHandler extends EventHandler{
    public CopyWritingMainFragment fragment;
    public Class eventClass;

    public  CopyWritingMainEventHandler(CopyWritingMainFragment fragment, Class paramsClass){
        this.fragment = fragment;
        eventClass = paramsClass;
    }

    @Override public void execute(Object event) {
        // The cast throws ClassCastException for any event that is not a CopybookEvent, whatever
        // class eventClass holds.
        fragment.onEvent((app.core.common.event.CopybookEvent) event);
    }

    @Override public Class getParamsClass() {
        return eventClass;
    }
}
