/*
 * Event handler that casts each received event to ShopEvent and passes it to a
 * GetCouponsFragment's onEvent; getParamsClass returns the class given to the constructor.
 */
package app.shop.tasks;

import com.prinerex.shop.fragment.GetCouponsFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.ShopEvent;

public class GetCouponsEventHandler extends EventHandler {
    public GetCouponsFragment fragment;
    public Class paramsClass;

    public GetCouponsEventHandler(GetCouponsFragment f, Class paramsClass) {
        fragment = f;
        this.paramsClass = paramsClass;
    }

    @Override public void execute(Object event) {
        fragment.onEvent((ShopEvent) event);
    }

    @Override public Class getParamsClass() {
        return paramsClass;
    }
}
