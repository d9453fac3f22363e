/*
 * Event handler that casts each event it receives to ShopEvent and forwards it to a
 * DiscountDetailFragment's onEvent, and reports the params class given at construction.
 */
package app.shop.tasks;

import com.prinerex.shop.fragment.DiscountDetailFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.ShopEvent;

public class DiscountDetailEventHandler extends EventHandler {
    public DiscountDetailFragment fragment;
    public Class                  paramsClass;

    public DiscountDetailEventHandler(DiscountDetailFragment f, Class paramsClass) {
        fragment = f;
        this.paramsClass = paramsClass;
    }

    /**
     * An event of any other type throws ClassCastException here.
     */
    @Override public void execute(Object event) {
        fragment.onEvent((ShopEvent) event);
    }

    @Override public Class getParamsClass() {
        return paramsClass;
    }
}
