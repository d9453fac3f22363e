/*
 * Wraps a ShoppingCartListActivity and an id array so getShoppingCartList_QsThread_0(ids) can run
 * later as a SafeRunnable. Only the array reference is stored, so later edits to the array reach
 * the call.
 */
package app.shop.cart;

import com.prinerex.shop.ShoppingCartListActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CartLoadTask extends SafeRunnable {//QsThread
    public ShoppingCartListActivity activity;
    public    String[]              ids;


    public CartLoadTask(ShoppingCartListActivity activity, String[] ids) {
        this.activity = activity;
        this.ids = ids;
    }

    @Override
    public void safeRun() throws Exception {
        activity.getShoppingCartList_QsThread_0(ids);
    }
}
