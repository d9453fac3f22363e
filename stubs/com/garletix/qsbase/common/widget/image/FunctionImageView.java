// Stand-in for QsBase's FunctionImageView (no registry serves QsBase), written from the project's
// callers (photo preview, preview-on-click, photo crop): an image view that fits its picture,
// zooms by pinch or double tap, pans when zoomed, reports single taps, may be dragged down to
// close, animates from or to a rectangle of the screen, rotates by an angle and crops what it
// shows.
package com.garletix.qsbase.common.widget.image;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FunctionImageView extends AppCompatImageView {
    private static final float MAX_SCALE    = 4f;
    private static final float DOUBLE_SCALE = 2.5f;
    private static final int   DURATION     = 300;

    /** Progress of an opening or closing transform, 0 to 1. */
    public interface TransformListener {
        void onTransform(float progress, boolean isFinish);
    }

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF  displayRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector      gestureDetector;

    private GestureListener   gestureListener;
    private TransformListener transformListener;
    private boolean  enableTouchScaleDown;
    private float    angle;
    private float    dragDownY;
    private boolean  draggingDown;
    private RectF    initTransformFrom;
    private RectF    transformRect;
    private ValueAnimator animator;

    public FunctionImageView(Context context) {
        this(context, null);
    }

    public FunctionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override public boolean onDoubleTap(MotionEvent e) {
                float target = getScale() > 1.01f ? 1f : DOUBLE_SCALE;
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() > 1.01f && !scaleDetector.isInProgress()) {
                    suppMatrix.postTranslate(-dx, -dy);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    public void setGestureListener(GestureListener listener) {
        gestureListener = listener;
    }

    public void setTransformListener(TransformListener listener) {
        transformListener = listener;
    }

    /** Lets a drag down at normal zoom shrink the picture; far enough it counts as a tap to close. */
    public void setEnableTouchScaleDown(boolean enable) {
        enableTouchScaleDown = enable;
    }

    /** The picture opens from this rectangle (screen coordinates) to its place, animated. */
    public void setInitTransformFrom(RectF fromOnScreen) {
        initTransformFrom = fromOnScreen == null ? null : new RectF(fromOnScreen);
        if (initTransformFrom != null && getWidth() > 0) startInitTransform();
    }

    /** Moves the picture from where it shows to this rectangle (screen coordinates). */
    public void transformTo(RectF toOnScreen, boolean anim) {
        RectF to = toLocal(toOnScreen);
        animateRect(new RectF(displayRect), to, anim ? DURATION : 0, false);
    }

    public void setImagePath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (longest / options.inSampleSize > 2048) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        setImageBitmap(decode(path, options));
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /** Turns the picture by degrees around the view's centre. */
    public void setAngle(final float degrees, boolean anim) {
        if (animator != null) animator.cancel();
        if (!anim || getWindowToken() == null) {
            angle = degrees;
            applyMatrix();
            return;
        }
        final float from = angle;
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION / 2);
        animator.addUpdateListener(a -> {
            angle = from + (degrees - from) * (float) a.getAnimatedValue();
            applyMatrix();
        });
        animator.start();
    }

    /** What the view shows, at its size. */
    public Bitmap getCropBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() <= 0 || getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.concat(getImageMatrix());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (baseMatrix != null) resetMatrix();
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
        if (initTransformFrom != null) startInitTransform();
    }

    private void startInitTransform() {
        RectF from = toLocal(initTransformFrom);
        initTransformFrom = null;
        animateRect(from, new RectF(displayRect), getWindowToken() == null ? 0 : DURATION, true);
    }

    private RectF toLocal(RectF onScreen) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        RectF local = new RectF(onScreen);
        local.offset(-location[0], -location[1]);
        return local;
    }

    private void animateRect(final RectF from, final RectF to, int duration, final boolean endAtFit) {
        if (animator != null) animator.cancel();
        final RectF current = new RectF();
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(a -> {
            float p = (float) a.getAnimatedValue();
            current.set(from.left + (to.left - from.left) * p, from.top + (to.top - from.top) * p,
                    from.right + (to.right - from.right) * p, from.bottom + (to.bottom - from.bottom) * p);
            transformRect = current;
            boolean finish = p >= 1f;
            if (finish && endAtFit) transformRect = null;
            applyMatrix();
            if (transformListener != null) transformListener.onTransform(p, finish);
        });
        animator.start();
    }

    private void resetMatrix() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && vw > 0 && vh > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + vw, getPaddingTop() + vh), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            setImageMatrix(drawMatrix);
            return;
        }
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if (transformRect != null) {
            drawMatrix.setRectToRect(bounds, transformRect, Matrix.ScaleToFit.CENTER);
        } else {
            keepInView();
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            drawMatrix.postRotate(angle, getWidth() / 2f, getHeight() / 2f);
        }
        drawMatrix.mapRect(displayRect, bounds);
        setImageMatrix(drawMatrix);
        onMatrixApplied(displayRect);
    }

    /** A zoomed picture keeps its edges out of the view; a small one stays centred. */
    private void keepInView() {
        Drawable drawable = getDrawable();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(suppMatrix);
        m.mapRect(rect);
        float dx = 0, dy = 0;
        if (rect.width() <= getWidth()) dx = (getWidth() - rect.width()) / 2f - rect.left;
        else if (rect.left > 0) dx = -rect.left;
        else if (rect.right < getWidth()) dx = getWidth() - rect.right;
        if (rect.height() <= getHeight()) dy = (getHeight() - rect.height()) / 2f - rect.top;
        else if (rect.top > 0) dy = -rect.top;
        else if (rect.bottom < getHeight()) dy = getHeight() - rect.bottom;
        suppMatrix.postTranslate(dx, dy);
    }

    /** A single tap at view coordinates. */
    protected void onTap(float x, float y) {
        if (gestureListener != null) gestureListener.onSingleTap();
    }

    /** The picture's rectangle in the view after each change. */
    protected void onMatrixApplied(RectF displayRect) {
    }

    protected boolean isZoomed() {
        return getScale() > 1.01f;
    }

    protected boolean isAtHorizontalEdge() {
        return displayRect.left >= -1 || displayRect.right <= getWidth() + 1;
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        if (animator != null && animator.isRunning()) return true;
        if (enableTouchScaleDown && handleDragDown(event)) return true;
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(isZoomed() && !isAtHorizontalEdge() || event.getPointerCount() > 1);
        }
        return true;
    }

    private boolean handleDragDown(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragDownY = event.getY();
                draggingDown = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - dragDownY;
                if (!draggingDown && (isZoomed() || event.getPointerCount() > 1 || dy < 24)) return false;
                draggingDown = true;
                float progress = Math.max(0f, Math.min(1f, dy / Math.max(1, getHeight())));
                float scale = 1f - progress / 2f;
                setScaleX(scale);
                setScaleY(scale);
                setTranslationY(Math.max(0, dy) * scale);
                if (gestureListener != null) gestureListener.onTouchScaleChanged(progress);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!draggingDown) return false;
                draggingDown = false;
                float done = (event.getY() - dragDownY) / Math.max(1, getHeight());
                setScaleX(1f);
                setScaleY(1f);
                setTranslationY(0);
                if (gestureListener != null) gestureListener.onTouchScaleChanged(0f);
                if (done > 0.25f) onTap(event.getX(), event.getY());
                return true;
            default:
                return draggingDown;
        }
    }
}
