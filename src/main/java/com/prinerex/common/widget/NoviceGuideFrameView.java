package com.prinerex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The dark cover of a novice guide. It leaves one rectangle (rounded or not) clear, over the
 * control the guide points at, and tells its listener whether a tap fell in that rectangle or
 * beside it; without a listener it lets touches through.
 */
public class NoviceGuideFrameView extends View {

    public interface OnClipSpaceClickListener {
        void onClipInnerClick(NoviceGuideFrameView view);

        void onClipOutClick(NoviceGuideFrameView view);
    }

    /** A listener that takes only the taps it overrides. */
    public static class SimpleClipSpaceClickListener implements OnClipSpaceClickListener {
        @Override
        public void onClipInnerClick(NoviceGuideFrameView view) {
        }

        @Override
        public void onClipOutClick(NoviceGuideFrameView view) {
        }
    }

    private final Paint coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private RectF clipRect;
    private boolean clipIsCircle;
    private boolean clearClip;
    private OnClipSpaceClickListener listener;
    private boolean downInside;

    public NoviceGuideFrameView(Context context) {
        this(context, null);
    }

    public NoviceGuideFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoviceGuideFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resetBackgroundColor();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClickable(true);
    }

    public void setOnClipSpaceClickListener(OnClipSpaceClickListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the rectangle the guide points at, with rounded corners; clear shows what lies beneath
     * it, else it stays covered and only takes the taps.
     */
    public void clipRoundRect(RectF rect, float rx, float ry, boolean clear) {
        clipPath.reset();
        clipRect = rect == null ? null : new RectF(rect);
        clipIsCircle = false;
        clearClip = clear;
        if (clipRect != null) clipPath.addRoundRect(clipRect, rx, ry, Path.Direction.CW);
        invalidate();
    }

    /** Marks a plain rectangle, shown clear; null covers the whole view. */
    public void clipRect(RectF rect) {
        clipRoundRect(rect, 0, 0, true);
    }

    /** Marks a circle, around the centre at cx, cy. */
    public void clipCircle(float cx, float cy, float radius, boolean clear) {
        clipPath.reset();
        clipRect = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        clipIsCircle = true;
        clearClip = clear;
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        invalidate();
    }

    /** The cover takes its own dark colour again. */
    public void resetBackgroundColor() {
        coverPaint.setColor(Color.parseColor("#B3000000"));
        invalidate();
    }

    /** Lets go of the listener, when the guide is closed for good. */
    public void release() {
        listener = null;
    }

    private boolean inClip(float x, float y) {
        if (clipRect == null) return false;
        if (!clipIsCircle) return clipRect.contains(x, y);
        float dx = x - clipRect.centerX(), dy = y - clipRect.centerY(), r = clipRect.width() / 2;
        return dx * dx + dy * dy <= r * r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), coverPaint);
        if (clipRect != null && clearClip) canvas.drawPath(clipPath, clearPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // with no one listening (the guide shows where to write), touches go on to the views beneath
        if (listener == null) return false;
        boolean inside = inClip(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downInside = inside;
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    if (downInside && inside) listener.onClipInnerClick(this);
                    else listener.onClipOutClick(this);
                }
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
