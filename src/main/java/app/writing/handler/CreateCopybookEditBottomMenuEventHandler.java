/*
 * Sends event-bus deliveries to the copybook edit bottom-menu fragment. execute casts the object
 * and calls onEvent, while getParamsClass returns the class supplied to the constructor.
 */
package app.writing.handler;

import com.prinerex.function.writing.fragment.CreateCopybookEditBottomMenuFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

public class CreateCopybookEditBottomMenuEventHandler extends EventHandler{
    public CreateCopybookEditBottomMenuFragment fragment;
    public Class eventClass;

    public  CreateCopybookEditBottomMenuEventHandler(CreateCopybookEditBottomMenuFragment fragment, Class paramsClass){
        this.fragment = fragment;
        eventClass = paramsClass;
    }

    @Override public void execute(Object event) {
        // The cast is not checked against eventClass, so an event of any type other than
        // CopybookEvent throws ClassCastException here.
        fragment.onEvent((app.core.common.event.CopybookEvent) event);
    }

    @Override public Class getParamsClass() {
        return eventClass;
    }
}
