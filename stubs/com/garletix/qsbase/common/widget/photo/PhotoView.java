// Stand-in for QsBase's PhotoView (no registry serves QsBase), written from the project's photo
// viewer: a zoomable picture (the zoom, pan and tap of FunctionImageView) that reports taps on the
// picture and every change of its place.
package com.garletix.qsbase.common.widget.photo;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.garletix.qsbase.common.widget.image.FunctionImageView;

public class PhotoView extends FunctionImageView {
    private final RectF lastRect = new RectF();
    private OnPhotoTapListener      photoTapListener;
    private OnMatrixChangedListener matrixChangedListener;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        matrixChangedListener = listener;
    }

    @Override protected void onTap(float x, float y) {
        super.onTap(x, y);
        if (photoTapListener != null && lastRect.contains(x, y)) {
            photoTapListener.onPhotoTap(this, (x - lastRect.left) / lastRect.width(), (y - lastRect.top) / lastRect.height());
        }
    }

    @Override protected void onMatrixApplied(RectF displayRect) {
        lastRect.set(displayRect);
        if (matrixChangedListener != null) matrixChangedListener.onMatrixChanged(new RectF(displayRect));
    }
}
