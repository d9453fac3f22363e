// Stand-in for QsBase's OnMatrixChangedListener (no registry serves QsBase): the rectangle a
// PhotoView's picture takes in the view, after each zoom or pan.
package com.garletix.qsbase.common.widget.photo;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
