/*
 * Sends event deliveries to the background page of the bottom menu. execute casts each object to
 * LocalPicSelectedEvent before calling the fragment's onEvent, and getParamsClass returns the
 * class given at construction.
 */
package app.writing.handler;

import com.prinerex.function.writing.fragment.CreateCopybookEditBottomMenuPagerBgFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.LocalPicSelectedEvent;

public class CreateCopybookEditBottomMenuPagerBgEventHandler extends EventHandler{
    public CreateCopybookEditBottomMenuPagerBgFragment fragment;
    public Class eventClass;

    public  CreateCopybookEditBottomMenuPagerBgEventHandler(CreateCopybookEditBottomMenuPagerBgFragment fragment, Class paramsClass){
        this.fragment = fragment;
        eventClass = paramsClass;
    }

    @Override public void execute(Object event) {
        // An event of any other type throws ClassCastException here, whatever class was passed as
        // paramsClass.
        fragment.onEvent((LocalPicSelectedEvent) event);
    }

    @Override public Class getParamsClass() {
        return eventClass;
    }
}
