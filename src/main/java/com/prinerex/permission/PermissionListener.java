/*
 * Declares callbacks for a runtime permission request, each given the activity and the request
 * code to match the request. Separate callbacks cover showing a rationale, grants, denials and
 * errors.
 */
package com.prinerex.permission;

import android.app.Activity;

public interface PermissionListener {

    void onShowRequestPermissionRationale(final Activity activity,final int requestCode,final boolean allGuarantee,final String... permissions);

    void onPermissionsGranted(final Activity activity,final int requestCode, final int[] grantResults, final String... permissions);

    void onPermissionsDenied(final Activity activity,final int requestCode, final int[] grantResults, final String... permissions);

    /**
     * Carries an error message alongside the raw grant results.
     */
    void onPermissionsError(final Activity activity, final int requestCode, final int[] grantResults, final String errorMsg, final String... permissions);
}
