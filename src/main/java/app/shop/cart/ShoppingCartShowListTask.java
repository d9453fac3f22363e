/*
 * Carries a ModelShoppingList result and an id array to
 * ShoppingCartListActivity.showList_QsThread_3, deferred as a SafeRunnable. Both references are
 * stored as given and read only when safeRun executes.
 */
package app.shop.cart;

import com.prinerex.common.http.model.resp.ModelShoppingList;
import com.prinerex.shop.ShoppingCartListActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ShoppingCartShowListTask extends SafeRunnable {//QsThread
    public ShoppingCartListActivity activity;
    public    ModelShoppingList     data;
    public    String[]              ids;


    public ShoppingCartShowListTask(ShoppingCartListActivity activity, ModelShoppingList data, String[] ids) {
        this.activity = activity;
        this.data = data;
        this.ids = ids;
    }

    @Override
    public void safeRun() throws Exception {
        activity.showList_QsThread_3(data, ids);
    }
}
