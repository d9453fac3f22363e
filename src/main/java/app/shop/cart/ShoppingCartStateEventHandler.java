package app.shop.cart;

import com.prinerex.shop.ShoppingCartListActivity;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.CouponSelectedEvent;

/**
 * execute casts without checking, so paramsClass must be CouponSelectedEvent or a subtype, or
 * execute throws ClassCastException.
 */
public class ShoppingCartStateEventHandler extends EventHandler {
    public ShoppingCartListActivity activity;
    public    Class                 paramsClass;


    public ShoppingCartStateEventHandler(ShoppingCartListActivity activity, Class paramsClass) {
        this.activity = activity;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object object) {
        activity.onEvent((CouponSelectedEvent) object);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
