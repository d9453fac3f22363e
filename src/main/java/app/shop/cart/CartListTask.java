/*
 * Wraps a ClassesMakeUpActivity and a showLoading flag so that activity's
 * getShoppingCartList_QsThread_1 can run later as a SafeRunnable. It targets a different activity
 * from CartLoadTask.
 */
package app.shop.cart;

import com.prinerex.shop.ClassesMakeUpActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CartListTask extends SafeRunnable {//QsThread
    public ClassesMakeUpActivity activity;
    public    boolean showLoading;


    public CartListTask(ClassesMakeUpActivity activity, boolean showLoading) {
        this.activity = activity;
        this.showLoading = showLoading;
    }

    @Override
    public void safeRun() throws Exception {
        activity.getShoppingCartList_QsThread_1(showLoading);
    }
}
