/*
 * Bridges the event plugin to a fragment: it reports the parameter class given at construction and
 * passes each delivered event, cast to EventMessage, to the fragment's onEvent.
 */
package app.personal.bookset.listener;

import com.prinerex.function.persionalmain.fragment.MyBookSetLaunchFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.EventMessage;

public class MyBookSetLaunchEventHandler extends EventHandler {
    public Class                 paramsClass;
    public MyBookSetLaunchFragment fragment;

    public MyBookSetLaunchEventHandler(MyBookSetLaunchFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public Class getParamsClass() {
        // Returns whatever class the constructor received, with no check.
        return paramsClass;
    }

    @Override
    public void execute(Object event) {
        // Throws ClassCastException if the delivered object is not an EventMessage.
        fragment.onEvent((EventMessage) event);
    }
}
