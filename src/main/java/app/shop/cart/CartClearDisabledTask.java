/*
 * Wraps a ShoppingCartListActivity so clearDisabledClass_QsThread_2 can be queued as a
 * SafeRunnable and run later with no arguments.
 */
package app.shop.cart;

import com.prinerex.shop.ShoppingCartListActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CartClearDisabledTask extends SafeRunnable {//QsThread
    public ShoppingCartListActivity activity;


    public CartClearDisabledTask(ShoppingCartListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {
        activity.clearDisabledClass_QsThread_2();
    }
}
