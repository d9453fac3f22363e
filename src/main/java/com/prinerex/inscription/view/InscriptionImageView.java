/*
 * Matrix-scaled ImageView whose only geometry state is scale plus translation; applyMatrix
 * rebuilds the image matrix from them each time, scaling first and then translating. Each touch
 * event goes to a pinch detector, which keeps the scale between 1 and 4 around the pinch focus,
 * and to a gesture detector, which pans only while zoomed and reports confirmed taps. A new bitmap
 * or a new view size re-centres the image at scale 1.
 */
package com.prinerex.inscription.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The page image of a stele: shown at its own size, centred, and zoomed (1 to 4 times) and moved
 * with the fingers. The listener hears when a zoom starts, when it comes back to the smallest
 * size, and each tap, with the scale and translation that map the view back to the image.
 */
public class InscriptionImageView extends ImageView {
    /**
     * Upper bound on zoom; the lower bound of 1 is fixed in onScale.
     */
    private static final float MAX_SCALE = 4f;

    public interface InscriptionImageViewListener {
        void minScaled();

        void startZoom();

        void onClicked(float scale, float translateX, float translateY, float x, float y);
    }

    private final Matrix               imageMatrix = new Matrix();
    private       float                scale       = 1f;
    /**
     * Screen position of the image's top-left corner after scaling.
     */
    private       float                translateX, translateY;
    /**
     * True from the first pinch until a pinch ends at scale 1, so startZoom fires once per zoom
     * session.
     */
    private       boolean              zooming;
    private       InscriptionImageViewListener listener;
    private       ScaleGestureDetector scaleDetector;
    private       GestureDetector      gestureDetector;

    public InscriptionImageView(Context context) {
        super(context);
        init(context);
    }

    public InscriptionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InscriptionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The MATRIX scale type makes the view draw with the matrix that applyMatrix sets.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (!zooming) {
                    zooming = true;
                    if (listener != null) listener.startZoom();
                }
                return true;
            }

            @Override public boolean onScale(ScaleGestureDetector detector) {
                // The scale is clamped first and the real factor is then derived from it; for
                // example, scale 3.5 with a pinch factor of 2 gives 4, so factor is 4 / 3.5.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = newScale / scale;
                // Keeps the image point under the focus still: focus 100, translateX 20 and factor
                // 2 give 100 - 80 * 2 = -60.
                translateX = detector.getFocusX() - (detector.getFocusX() - translateX) * factor;
                translateY = detector.getFocusY() - (detector.getFocusY() - translateY) * factor;
                scale = newScale;
                applyMatrix();
                return true;
            }

            @Override public void onScaleEnd(ScaleGestureDetector detector) {
                // A pinch ending at the minimum clears zooming, re-centres and notifies the
                // listener; ending above 1 keeps the session open.
                if (scale <= 1f) {
                    zooming = false;
                    resetScale();
                    if (listener != null) listener.minScaled();
                }
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector receive the rest of the gesture.
                return true;
            }

            @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At scale 1 panning is refused, so the image stays centred.
                if (scale <= 1f) return false;
                // Scroll distances are the previous position minus the current one, so subtracting
                // them moves the image with the finger.
                translateX -= distanceX;
                translateY -= distanceY;
                applyMatrix();
                return true;
            }

            @Override public boolean onSingleTapConfirmed(MotionEvent e) {
                // View coordinates are passed with scale and translation; the image pixel under
                // the tap is (x - translateX) / scale.
                if (listener != null) listener.onClicked(scale, translateX, translateY, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setInscriptionImageViewListener(InscriptionImageViewListener listener) {
        this.listener = listener;
    }

    /**
     * Back to the image's own size, centred.
     */
    public void resetScale() {
        scale = 1f;
        Drawable d = getDrawable();
        // Before layout the width is 0, so the offsets fall back to 0, and onSizeChanged
        // re-centres later.
        if (d != null && getWidth() > 0) {
            // Centres the image at its own size: a view 1080 wide and an image 600 wide give
            // translateX 240.
            translateX = (getWidth() - d.getIntrinsicWidth()) / 2f;
            translateY = (getHeight() - d.getIntrinsicHeight()) / 2f;
        } else {
            translateX = translateY = 0;
        }
        applyMatrix();
    }

    @Override public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A new bitmap always starts at scale 1 and centred.
        resetScale();
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetScale();
    }

    private void applyMatrix() {
        // Reset, then postScale, then postTranslate gives screen = image * scale + translate.
        imageMatrix.reset();
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate(translateX, translateY);
        setImageMatrix(imageMatrix);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event; the gesture detector runs even when the scale detector
        // has handled the event.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        return handled || super.onTouchEvent(event);
    }
}
