package com.prinerex.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The storage permission that writing and downloading fonts need.
 */
public class PermissionUtil {
    public static final int REQUEST_STORAGE = 1001;

    /**
     * True when the app may write to external storage. Otherwise, when request is set and the
     * context is an activity, the permission is asked for, and false is returned.
     */
    public static boolean checkPermission(Context context, boolean request) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (request && context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
        return false;
    }
}
