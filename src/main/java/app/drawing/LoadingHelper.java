/*
 * Shows and closes a loading indicator through whichever activity QsHelper's screen helper reports
 * as current. Each call acts only when that activity implements IView, and does nothing otherwise.
 */
package app.drawing;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.StringRes;

import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvvm.IView;

public class LoadingHelper {
    /**
     * Returns a new instance on each call, and instances hold no state of their own.
     */
    public static LoadingHelper create(Context context) {
        return new LoadingHelper();
    }

    public void closeLoading() {
        Activity activity = QsHelper.getScreenHelper().currentActivity();
        if (null != activity && activity instanceof IView) {
            ((IView) activity).loadingClose();
        }
    }

    /**
     * Resolves the string resource through QsHelper, then shows it the same way as showLoading.
     */
    public void showLoadingById(@StringRes int resId, boolean canCancel) {
        showLoading(QsHelper.getString(resId), canCancel);
    }


    public void showLoadingByIdWithListeners(@StringRes int resId, boolean canCancel, boolean canTouchCancel, DialogInterface.OnKeyListener keyListener, DialogInterface.OnDismissListener dismissListener) {
        showLoadingById(resId, canCancel);
    }


    /**
     * The activity is looked up at call time, so closeLoading affects whatever screen is current
     * when it runs, not necessarily the screen where loading was shown.
     */
    public void showLoading(String text, boolean canCancel) {
        Activity activity = QsHelper.getScreenHelper().currentActivity();
        if (null != activity && activity instanceof IView) {
            ((IView) activity).loading(text, canCancel);
        }
    }


    public void showLoadingWithListeners(String text, boolean canCancel, boolean canTouchCancel, DialogInterface.OnKeyListener keyListener, DialogInterface.OnDismissListener dismissListener) {
        showLoading(text, canCancel);
    }

}
