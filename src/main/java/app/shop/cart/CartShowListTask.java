/*
 * Carries a ClassesMakeUpActivity, a showLoading flag and a ModelShoppingListMakeUp result so
 * showList_QsThread_2 can be called later as a SafeRunnable. Both values are passed on unchanged
 * when safeRun executes.
 */
package app.shop.cart;

import com.prinerex.common.http.model.resp.ModelShoppingListMakeUp;
import com.prinerex.shop.ClassesMakeUpActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CartShowListTask extends SafeRunnable {//QsThread
    public ClassesMakeUpActivity activity;
    public    boolean                showLoading;
    public    ModelShoppingListMakeUp data;


    public CartShowListTask(ClassesMakeUpActivity activity, boolean showLoading, ModelShoppingListMakeUp data) {
        this.activity = activity;
        this.showLoading = showLoading;
        this.data = data;
    }

    @Override
    public void safeRun() throws Exception {
        activity.showList_QsThread_2(showLoading, data);
    }
}
