// Stand-in for QsBase's GestureListener (no registry serves QsBase): what a FunctionImageView
// tells its screen about taps and the drag-down gesture.
package com.garletix.qsbase.common.widget.image;

public interface GestureListener {
    void onSingleTap();

    /** How far a drag-down has gone, from 0 (none) to 1. */
    void onTouchScaleChanged(float touchScale);
}
