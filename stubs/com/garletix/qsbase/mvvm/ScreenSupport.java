// Stand-in for the QsBase framework (no registry serves it): what activity and fragment screens
// share: starting activities, committing fragments, the loading dialog, main-thread hand-over.
package com.garletix.qsbase.mvvm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garletix.qsbase.QsApplication;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsProgressDialog;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

public final class ScreenSupport {
    private QsProgressDialog loadingDialog;
    private FragmentManager  shownIn;

    public static void runOnMain(Runnable r) {
        if (QsThreadPollHelper.isMainThread()) r.run();
        else QsThreadPollHelper.post(r);
    }

    /**
     * Starts for a result when requestCode is positive; animations apply when either is set.
     */
    public static void intent2Activity(Activity activity, Fragment fragment, Class<?> clazz, Bundle bundle, int requestCode,
                                       ActivityOptionsCompat options, int inAnimId, int outAnimId) {
        if (activity == null) return;
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) intent.putExtras(bundle);
        Bundle optionsBundle = options == null ? null : options.toBundle();
        if (requestCode > 0) {
            if (fragment != null) fragment.startActivityForResult(intent, requestCode, optionsBundle);
            else activity.startActivityForResult(intent, requestCode, optionsBundle);
        } else {
            activity.startActivity(intent, optionsBundle);
        }
        if (inAnimId != 0 || outAnimId != 0) activity.overridePendingTransition(inAnimId, outAnimId);
    }

    /**
     * Over the whole screen (layoutId 0) a fragment is added on top; into a layout it replaces
     * what is there.
     */
    public static void commitFragment(FragmentManager manager, int layoutId, Fragment fragment, String tag, int enterAnim, int exitAnim) {
        if (manager == null || fragment == null || manager.isDestroyed()) return;
        FragmentTransaction transaction = manager.beginTransaction();
        if (enterAnim != 0 || exitAnim != 0) transaction.setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim);
        if (tag == null) tag = fragment.getClass().getSimpleName();
        if (layoutId == 0) transaction.add(android.R.id.content, fragment, tag);
        else transaction.replace(layoutId, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    public static void commitDialogFragment(FragmentManager manager, DialogFragment fragment) {
        if (manager == null || fragment == null || manager.isDestroyed()) return;
        manager.beginTransaction().add(fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    public void loading(final FragmentActivity activity, final CharSequence message, final boolean cancelable) {
        runOnMain(new Runnable() {
            @Override public void run() {
                if (activity == null || activity.isFinishing()) return;
                if (loadingDialog == null) {
                    QsApplication app = QsHelper.getApplication();
                    loadingDialog = app == null ? null : app.getLoadingDialog();
                    if (loadingDialog == null) loadingDialog = new QsProgressDialog();
                }
                loadingDialog.setMessage(message);
                loadingDialog.setCancelable(cancelable);
                if (shownIn == null) {
                    shownIn = activity.getSupportFragmentManager();
                    commitDialogFragment(shownIn, loadingDialog);
                }
            }
        });
    }

    public void loadingClose() {
        runOnMain(new Runnable() {
            @Override public void run() {
                // a removal queued after a pending add also closes a dialog not shown yet
                if (shownIn != null && !shownIn.isDestroyed()) shownIn.beginTransaction().remove(loadingDialog).commitAllowingStateLoss();
                shownIn = null;
            }
        });
    }

    public boolean isShowLoadingDialog() {
        return shownIn != null;
    }
}
