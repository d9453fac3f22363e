/*
 * Wraps a ShoppingCartListActivity so deleteShoppingCartList_QsThread_1 can be queued as a
 * SafeRunnable and run later with no arguments.
 */
package app.shop.cart;

import com.prinerex.shop.ShoppingCartListActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CartDeleteTask extends SafeRunnable {//QsThread
    public ShoppingCartListActivity activity;


    public CartDeleteTask(ShoppingCartListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {
        activity.deleteShoppingCartList_QsThread_1();
    }
}
