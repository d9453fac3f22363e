// Stand-in for the QsBase framework (no registry serves it): what the app's data-binding layouts,
// helpers and dialogs call on a screen or an adapter item: its clicks, context, loading dialog
// and navigation.
package com.garletix.qsbase.mvvm;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public interface IView {
    void onViewClicked(View view);

    void activityFinish();

    Context getContext();

    FragmentActivity getActivity();

    void loading();

    void loading(boolean cancelable);

    void loading(String message);

    void loading(String message, boolean cancelable);

    void loadingClose();

    void intent2Activity(Class<?> clazz);

    void intent2Activity(Class<?> clazz, Bundle bundle);
}
