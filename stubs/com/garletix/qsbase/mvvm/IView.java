// Stand-in for the QsBase framework (no registry serves it): what the app's data-binding layouts,
// helpers and dialogs call on a screen or an adapter item: its clicks, context, loading dialog
// and navigation. Screens and items implement all of it; a plain click callback needs only the
// first two.
package com.garletix.qsbase.mvvm;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public interface IView {
    void onViewClicked(View view);

    /**
     * A click that is dropped when it follows the previous one within intervalMillis (0 keeps
     * every click).
     */
    default void onViewClicked(View view, long intervalMillis) {
        if (intervalMillis > 0 && com.garletix.qsbase.common.utils.ViewHelper.isFastClick(intervalMillis)) return;
        onViewClicked(view);
    }

    void activityFinish();

    default Context getContext() {
        return null;
    }

    default FragmentActivity getActivity() {
        return null;
    }

    default void loading() {
    }

    default void loading(boolean cancelable) {
    }

    default void loading(String message) {
    }

    default void loading(String message, boolean cancelable) {
    }

    default void loadingClose() {
    }

    default void intent2Activity(Class<?> clazz) {
    }

    default void intent2Activity(Class<?> clazz, Bundle bundle) {
    }
}
