// Stand-in for QsBase's QsSeekBar (no registry serves QsBase), written from the project's caller:
// a horizontal seek bar over a float range (app:qsb_min .. app:qsb_max) that the finger drags,
// reporting changes, with fromUser telling drags from setProgress.
package com.garletix.qsbase.common.widget.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garletix.qsbase.R;

public class QsSeekBar extends View {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(QsSeekBar seekBar, float progress, boolean fromUser);

        void onStartTrackingTouch(QsSeekBar seekBar);

        void onStopTrackingTouch(QsSeekBar seekBar);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float min;
    private float max = 100;
    private float progress;
    private OnSeekBarChangeListener listener;

    public QsSeekBar(Context context) {
        this(context, null);
    }

    public QsSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QsSeekBar);
            min = a.getFloat(R.styleable.QsSeekBar_qsb_min, min);
            max = a.getFloat(R.styleable.QsSeekBar_qsb_max, max);
            a.recycle();
        }
        progress = min;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        setProgress(progress, false);
    }

    private void setProgress(float value, boolean fromUser) {
        value = Math.max(min, Math.min(max, value));
        if (value == progress) return;
        progress = value;
        invalidate();
        if (listener != null) listener.onProgressChanged(this, progress, fromUser);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private float thumbRadius() {
        return 8 * density;
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override protected void onDraw(Canvas canvas) {
        float r = thumbRadius();
        float left = getPaddingLeft() + r, right = getWidth() - getPaddingRight() - r;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = left + (right - left) * fraction();
        paint.setStrokeWidth(2 * density);
        paint.setColor(0xFFCCCCCC);
        canvas.drawLine(left, cy, right, cy, paint);
        paint.setColor(0xFFE5412F);
        canvas.drawLine(left, cy, x, cy, paint);
        canvas.drawCircle(x, cy, r, paint);
    }

    private float fraction() {
        return max == min ? 0 : (progress - min) / (max - min);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float r = thumbRadius();
        float left = getPaddingLeft() + r, right = getWidth() - getPaddingRight() - r;
        float f = right <= left ? 0 : Math.max(0, Math.min(1, (event.getX() - left) / (right - left)));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                setProgress(min + f * (max - min), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(min + f * (max - min), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setProgress(min + f * (max - min), true);
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                return true;
        }
    }
}
