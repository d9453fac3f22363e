package app.shop.cart;

import com.prinerex.shop.ShoppingCartListActivity;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.CartRefreshEvent;

/**
 * execute casts without checking, so paramsClass must be CartRefreshEvent or a subtype, or
 * execute throws ClassCastException.
 */
public class ShoppingCartEventHandler extends EventHandler {
    public ShoppingCartListActivity activity;
    public    Class                 paramsClass;


    public ShoppingCartEventHandler(ShoppingCartListActivity activity, Class paramsClass) {
        this.activity = activity;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object object) {
        activity.onEvent((CartRefreshEvent) object);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
