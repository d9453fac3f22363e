// Stand-in for the QsBase framework (no registry serves it): the presenter of a screen. It holds
// its view (the screen), makes HTTP interfaces, checks answers and pages lists; a @ThreadPoint
// method of a presenter that throws ends in methodError (ThreadAspect).
package com.garletix.qsbase.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.garletix.qsbase.common.http.HttpCall;
import com.garletix.qsbase.common.http.HttpHelper;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.model.QsIModel;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvvm.MvIView;
import com.garletix.qsbase.mvvm.ScreenSupport;

public class QsPresenter<V extends MvIView> {
    private V       view;
    private boolean isAttach;

    public void initPresenter(V view) {
        this.view = view;
        this.isAttach = true;
        onCreate();
    }

    /**
     * Called once the presenter has its view.
     */
    public void onCreate() {
    }

    public V getView() {
        return view;
    }

    /**
     * The screen is gone, or its activity is finishing.
     */
    public boolean isViewDetach() {
        if (!isAttach || view == null) return true;
        FragmentActivity activity = view.getActivity();
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public void setDetach() {
        isAttach = false;
        onDestroy();
    }

    /**
     * Called once the screen is destroyed.
     */
    public void onDestroy() {
    }

    public String initTag() {
        return getClass().getSimpleName();
    }

    public Context getContext() {
        return view == null ? null : view.getContext();
    }

    public FragmentActivity getActivity() {
        return view == null ? null : view.getActivity();
    }

    public String getString(int resId) {
        return QsHelper.getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return QsHelper.getString(resId, formatArgs);
    }

    public int getColor(int resId) {
        return QsHelper.getColor(resId);
    }

    public boolean isNetworkAvailable() {
        return QsHelper.isNetworkAvailable();
    }

    public void intent2Activity(Class<?> clazz) {
        if (!isViewDetach()) view.intent2Activity(clazz);
    }

    public void intent2Activity(Class<?> clazz, Bundle bundle) {
        if (!isViewDetach()) view.intent2Activity(clazz, bundle);
    }

    public <T> T createHttpRequest(Class<T> clazz) {
        return HttpHelper.getInstance().create(clazz, initTag());
    }

    public <T> T execute(HttpCall<T> call) throws Exception {
        return call.execute();
    }

    public boolean isSuccess(QsIModel model) {
        return isSuccess(model, false);
    }

    /**
     * An answer that is there and ok; otherwise the loading dialog closes, a screen still on its
     * loading view shows its error view, and with showToast the answer's message shows.
     */
    public boolean isSuccess(QsIModel model, boolean showToast) {
        if (model != null && model.isResponseOk()) return true;
        showFailure();
        if (showToast && model != null && !TextUtils.isEmpty(model.getMessage())) QsToast.show(model.getMessage());
        return false;
    }

    /**
     * Called when a @ThreadPoint method of this presenter throws.
     */
    public void methodError(@NonNull Throwable throwable) {
        L.e(initTag(), "methodError: " + throwable);
        showFailure();
    }

    /**
     * A failed call: the loading dialog closes, and a screen whose content never came (still on
     * its loading view, checked on the main thread after what was posted before) shows its error view.
     */
    private void showFailure() {
        if (isViewDetach()) return;
        final V shown = view;
        shown.loadingClose();
        ScreenSupport.runOnMain(new Runnable() {
            @Override public void run() {
                if (!isViewDetach() && shown.currentViewState() == MvIView.VIEW_STATE_LOADING) shown.showErrorView();
            }
        });
    }

    /**
     * Sets the pull screen's loading state from the answer's last-page flag.
     */
    public void paging(QsIModel model) {
        if (isViewDetach()) return;
        PagingSupport.paging(view, model == null || model.isLastPage());
    }
}
