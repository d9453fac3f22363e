// Stand-in for QsBase's OnPhotoTapListener (no registry serves QsBase): a tap on a PhotoView's
// picture, x and y as fractions of the picture's width and height.
package com.garletix.qsbase.common.widget.photo;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
