// Stand-in for the QsBase framework (no registry serves it): what every screen (activity or
// fragment) offers its presenter and helpers.
package com.garletix.qsbase.mvvm;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public interface MvIView extends IView {
    int VIEW_STATE_LOADING = 0;
    int VIEW_STATE_CONTENT = 1;
    int VIEW_STATE_EMPTY = 2;
    int VIEW_STATE_ERROR = 3;

    String initTag();

    void initData(Bundle savedInstanceState);

    void onViewClick(View view);

    Context getContext();

    FragmentActivity getActivity();

    void activityFinish(boolean finishAfterTransition);

    void loading();

    void loading(boolean cancelable);

    void loading(int resId);

    void loading(int resId, boolean cancelable);

    void loading(String message);

    void loading(String message, boolean cancelable);

    void loadingClose();

    boolean isShowLoadingDialog();

    void showLoadingView();

    void showContentView();

    void showEmptyView();

    void showErrorView();

    int currentViewState();

    boolean isOpenViewState();

    void intent2Activity(Class<?> clazz);

    void intent2Activity(Class<?> clazz, Bundle bundle);

    void intent2Activity(Class<?> clazz, Bundle bundle, int inAnimId, int outAnimId);

    void intent2Activity(Class<?> clazz, Bundle bundle, int requestCode, androidx.core.app.ActivityOptionsCompat options, int inAnimId, int outAnimId);

    void commitFragment(Fragment fragment);

    void commitFragment(Fragment fragment, String tag);

    void commitFragment(int layoutId, Fragment fragment);

    void commitFragment(int layoutId, Fragment fragment, String tag);

    void commitFragment(Fragment fragment, String tag, int enterAnim, int exitAnim);

    /** Puts the fragment in the layout, with the animations given; screens that have none to play put it there plainly. */
    default void commitFragment(int layoutId, Fragment fragment, String tag, int enterAnim, int exitAnim) {
        commitFragment(layoutId, fragment, tag);
    }

    default void commitFragment(Fragment fragment, int enterAnim, int exitAnim) {
        commitFragment(fragment, null, enterAnim, exitAnim);
    }

    default void intent2Activity(Class<?> clazz, Bundle bundle, androidx.core.app.ActivityOptionsCompat options) {
        intent2Activity(clazz, bundle, 0, options, 0, 0);
    }

    void commitDialogFragment(DialogFragment fragment);

    boolean post(Runnable action);

    boolean postDelayed(Runnable action, long delayMillis);
}
