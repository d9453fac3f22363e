package app.shop.cart;

import com.prinerex.shop.ShoppingCartListActivity;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.CartSelectCoursesEvent;

/**
 * execute casts without checking, so paramsClass must be CartSelectCoursesEvent or a subtype, or
 * execute throws ClassCastException.
 */
public class ShoppingCartListEventHandler extends EventHandler {
    public ShoppingCartListActivity activity;
    public    Class                 paramsClass;


    public ShoppingCartListEventHandler(ShoppingCartListActivity activity, Class paramsClass) {
        this.activity = activity;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object object) {
        activity.onEvent((CartSelectCoursesEvent) object);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
