/*
 * Callbacks for drag deltas, fling start point and velocity, and scaling.
 */
package com.prinerex.common.widget.photo.gestures;

public interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
