/*
 * Defines the callback that receives the finished bitmap from the photo cut dialog.
 */
package com.prinerex.common.photochoose;

import android.graphics.Bitmap;

public interface PhotoChooseCallback {
    void onComplete(Bitmap bitmap);
}
