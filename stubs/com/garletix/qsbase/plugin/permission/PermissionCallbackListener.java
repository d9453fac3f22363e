// Stand-in for the QsBase framework (no registry serves it): the answer to a permission request:
// all granted or not, whether the user forbade asking again, and each permission's result.
package com.garletix.qsbase.plugin.permission;

public interface PermissionCallbackListener {
    void onPermissionCallback(boolean isGranted, boolean isNeverAskAgain, String[] permissions, int[] grantResults);
}
