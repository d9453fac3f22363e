/*
 * Sends event deliveries to the template page of the bottom menu. execute casts each object to
 * TemplateEvent and calls the fragment's onEvent, and getParamsClass reports the class given to
 * the constructor.
 */
package app.writing.handler;

import com.prinerex.function.writing.fragment.CreateCopybookEditBottomMenuPagerTemplateFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.TemplateEvent;

public class CreateCopybookEditBottomMenuPagerTemplateEventHandler extends EventHandler{
    public CreateCopybookEditBottomMenuPagerTemplateFragment fragment;
    public Class eventClass;

    public  CreateCopybookEditBottomMenuPagerTemplateEventHandler(CreateCopybookEditBottomMenuPagerTemplateFragment fragment, Class paramsClass){
        this.fragment = fragment;
        eventClass = paramsClass;
    }

    @Override public void execute(Object event) {
        // Any event that is not a TemplateEvent throws ClassCastException here, because the cast
        // does not consult eventClass.
        fragment.onEvent((TemplateEvent) event);
    }

    @Override public Class getParamsClass() {
        return eventClass;
    }
}
