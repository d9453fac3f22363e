/*
 * Carries a success flag, a message and a disabled flag to
 * ClassesMakeUpActivity.onShopCartAdded_QsThread_0, deferred as a SafeRunnable. The three values
 * reach the activity in constructor order and without checks.
 */
package app.shop.cart;

import com.prinerex.shop.ClassesMakeUpActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ShopCartAddedTask extends SafeRunnable {//QsThread
    public ClassesMakeUpActivity activity;
    public    boolean success;
    public    String  message;
    public    boolean disabled;


    public ShopCartAddedTask(ClassesMakeUpActivity activity, boolean success, String message, boolean disabled) {
        this.activity = activity;
        this.success = success;
        this.message = message;
        this.disabled = disabled;
    }

    @Override
    public void safeRun() throws Exception {
        activity.onShopCartAdded_QsThread_0(success, message, disabled);
    }
}
