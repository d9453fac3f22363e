/*
 * Interface for a detector that takes touch events, reports scaling or dragging, and notifies a
 * listener.
 */
package com.prinerex.common.widget.photo.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
    boolean onTouchEvent(MotionEvent mv);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);
}
