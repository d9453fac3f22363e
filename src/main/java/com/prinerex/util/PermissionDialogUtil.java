/*
 * Shows a confirmation dialog explaining why permissions are needed, before the caller goes on to
 * request them. The listener gets true right away if every permission is already granted, when the
 * confirm button is pressed, or when an exception is thrown. Pressing cancel does not call the
 * listener at all.
 */
package com.prinerex.util;

import androidx.fragment.app.FragmentActivity;

import com.prinerex.common.dialog.CommonDialog;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.permission.PermissionHelper;

public class PermissionDialogUtil {
    /**
     * If activity is null, the dialog is shown on the screen helper's current activity.
     */
    public static void showPermissionDialog(FragmentActivity activity, String title, String msg, PermissionDialogUtilListener listener, String... permissions) {
        try {
            if (PermissionHelper.isPermissionGranted(permissions)) {
                listener.onResult(true);
            } else {
                FragmentActivity activityTemp = activity;
                if (activityTemp == null) {
                    activityTemp = QsHelper.getScreenHelper().currentActivity();
                }
                CommonDialog.Builder dialog = CommonDialog.createBuilder();
                dialog.setTitle(title);
                dialog.setMessage(msg);
                // The confirm button has id 0, which is the only id the click listener reacts to;
                // the cancel button has id 1.
                dialog.setThirdButton(0, "好的");
                dialog.setSecondButton(1, "取消");
                dialog.setClickListener(id -> {
                    if (id == 0) {
                        listener.onResult(true);
                    }
                });
                // The dialog cannot be dismissed by back or an outside tap, so one of the two
                // buttons must be pressed.
                dialog.setCancelable(false);
                dialog.show(activityTemp);
            }
        } catch (Exception e) {
            // Any failure while checking or showing the dialog is treated as permission to go on.
            listener.onResult(true);
        }
    }


    public interface PermissionDialogUtilListener {
        /**
         * @param result 是否允许获取权限
         */
        void onResult(boolean result);
    }
}
