// Stand-in for the QsBase framework (no registry serves it): asks the user for permissions from
// the top activity (through a fragment without a view) and hands the answer to the listener on
// the main thread; with showToastWhenReject, a refusal shows the given text.
package com.garletix.qsbase.plugin.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

public final class PermissionHelper {
    private static final PermissionHelper INSTANCE = new PermissionHelper();

    private PermissionHelper() {
    }

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public static boolean isPermissionGranted(String... permissions) {
        if (permissions == null) return true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(QsHelper.getApplication(), permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public void startRequestPermission(final PermissionCallbackListener listener, final boolean showToastWhenReject,
                                       final String toastText, final String... permissions) {
        QsThreadPollHelper.post(new Runnable() {
            @Override public void run() {
                if (isPermissionGranted(permissions)) {
                    int[] results = new int[permissions.length];
                    if (listener != null) listener.onPermissionCallback(true, false, permissions, results);
                    return;
                }
                Activity activity = QsHelper.getScreenHelper().currentActivity();
                if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
                    L.e("PermissionHelper", "no FragmentActivity on top to ask for permissions");
                    if (listener != null) listener.onPermissionCallback(false, false, permissions, new int[permissions.length]);
                    return;
                }
                RequestFragment fragment = new RequestFragment();
                fragment.listener = listener;
                fragment.permissions = permissions;
                fragment.showToastWhenReject = showToastWhenReject;
                fragment.toastText = toastText;
                ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                        .add(fragment, "QsPermissionRequest").commitAllowingStateLoss();
            }
        });
    }

    public static class RequestFragment extends Fragment {
        PermissionCallbackListener listener;
        String[]                   permissions;
        boolean                    showToastWhenReject;
        String                     toastText;

        @Override public void onStart() {
            super.onStart();
            if (permissions != null) requestPermissions(permissions, 0x51);
        }

        @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            boolean granted = grantResults.length > 0;
            boolean neverAskAgain = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    if (!shouldShowRequestPermissionRationale(perms[i])) neverAskAgain = true;
                }
            }
            if (!granted && showToastWhenReject) QsToast.show(toastText);
            PermissionCallbackListener l = listener;
            permissions = null;
            listener = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (l != null) l.onPermissionCallback(granted, neverAskAgain, perms, grantResults);
        }
    }
}
