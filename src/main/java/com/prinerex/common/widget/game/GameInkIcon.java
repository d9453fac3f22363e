/*
 * Draws a fixed-size ring indicator of combo progress. The view is measured to the scale
 * drawable's intrinsic size. Each draw shows an arc that runs clockwise from the top and is
 * proportional to combo over maxCombo, then the drawable, then a centred percentage followed by a
 * smaller "%". The digit widths are measured once so that centring needs no text measuring per
 * frame.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.prinerex.R;

/**
 * @describe:游戏水墨定位标
 */

public class GameInkIcon extends View {
    private Paint paint;
    private Rect centerRect;
    /**
     * setMaxCombo accepts only positive values, so the divisions in onDraw never divide by zero.
     */
    private int maxCombo = 200;
    private int mCombo;
    private RectF arcRectF;
    private Drawable scaleDrawable;
    private Paint numTextPaint;
    private Paint progressTextPaint;
    private float numMetricsTop;
    private float numMetricsBottom;
    private float[] charWidth;

    public GameInkIcon(Context context) {
        super(context);
        init();
    }

    public GameInkIcon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameInkIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);

        scaleDrawable = getResources().getDrawable(R.mipmap.ic_ink_plate_button_scale);
        numTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        numTextPaint.setColor(getResources().getColor(R.color.font_dark));
        numTextPaint.setTextSize(14 * density);

        progressTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressTextPaint.setColor(getResources().getColor(R.color.font_dark));
        progressTextPaint.setTextSize(8 * density);

        // Entries 0 to 9 hold digit widths in the number paint, and entry 10 holds the width of
        // "%" in the smaller paint.
        charWidth = new float[11];
        charWidth[10] = progressTextPaint.measureText("%");
        for (int i = 0; i < 10; i++) {
            charWidth[i] = numTextPaint.measureText(String.valueOf(i));
        }

        // With a height of 100, a top of -15 and a bottom of 4, the baseline is (100 + 15 - 4) / 2
        // = 55.5, which centres the text box vertically.
        Paint.FontMetrics fontMetrics = numTextPaint.getFontMetrics();
        numMetricsTop = fontMetrics.top;
        numMetricsBottom = fontMetrics.bottom;
    }

    private int[] locationInfo;

    public int[] getLocation() {
        // Holds x, y and width. It is recomputed while the stored width is 0, which is before
        // layout, and is then kept without being refreshed.
        if (locationInfo == null || locationInfo[2] == 0) {
            locationInfo = new int[3];
            int[] pos = new int[2];
            getLocationInWindow(pos);
            locationInfo[0] = pos[0];
            locationInfo[1] = pos[1];
            locationInfo[2] = getWidth();
        }
        return locationInfo;
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Computed on the first draw only; it is the square of side min(pw, ph), centred in the
        // padded area. For pw 120 and ph 100 the side is 100 and dw is 10.
        if (centerRect == null) {
            int pw = getWidth() - getPaddingLeft() - getPaddingRight();
            int ph = getHeight() - getPaddingTop() - getPaddingBottom();
            int radius = Math.min(pw, ph);
            int dw = (pw - radius) / 2;
            int dh = (ph - radius) / 2;
            centerRect = new Rect();
            centerRect.set(getPaddingLeft() + dw, getPaddingTop() + dh, getPaddingLeft() + dw + radius, getPaddingTop() + dh + radius);
        }

        if (arcRectF == null) {
            arcRectF = new RectF();
            float realW = centerRect.width() * 0.68f;
            float realH = centerRect.height() * 0.68f;
            int centerX = centerRect.centerX();
            int centerY = centerRect.centerY();
            arcRectF.set(centerX - realW / 2,
                    centerY - realH / 2,
                    centerX + realW / 2,
                    centerY + realH / 2);
        }
        // Nothing is drawn above maxCombo. With maxCombo 200 and combo 50 the sweep is 90 degrees,
        // starting at -90, which is the top.
        if (mCombo <= maxCombo) {
            float extend = 360 * 1f / maxCombo * mCombo;
            canvas.drawArc(arcRectF, -90, extend, false, paint);
        }

        scaleDrawable.draw(canvas);

        // Integer percent, truncated: a combo of 1 out of 200 shows 0. The value is clamped to the
        // range 0 to 100.
        int progress = mCombo * 100 / maxCombo;
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        float curWidth;
        if (progress < 10) {
            curWidth = charWidth[progress];
        } else if (progress < 100) {
            int front = progress / 10;
            int end = progress % 10;
            curWidth = charWidth[front] + charWidth[end];
        } else {
            curWidth = charWidth[1] + charWidth[0] + charWidth[0];
        }

        // The number and "%" together are centred horizontally, and "%" starts right where the
        // number ends.
        canvas.drawText(String.valueOf(progress), 0.5f * (getWidth() - curWidth - charWidth[10]), (getHeight() - numMetricsTop - numMetricsBottom) * 0.5f, numTextPaint);
        canvas.drawText("%", 0.5f * (getWidth() - curWidth - charWidth[10]) + curWidth, (getHeight() - numMetricsTop - numMetricsBottom) * 0.5f, progressTextPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pw = scaleDrawable.getIntrinsicWidth();
        int ph = scaleDrawable.getIntrinsicHeight();
        scaleDrawable.setBounds(0, 0, pw, ph);
        // Forces the drawable's intrinsic size, whatever the parent asks for.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(pw, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(ph, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void resetView() {
        setInkCombo(0);
    }

    public void setInkCombo(int combo) {
        // The view redraws only when the value changes; both branches invalidate.
        if (mCombo != combo) {
            mCombo = combo;
            if (mCombo >= maxCombo) {
                invalidate();
            } else {
                invalidate();
            }
        }
    }

    public void setMaxCombo(int count) {
        if (count > 0 && maxCombo != count) {
            maxCombo = count;
            invalidate();
        }
    }
}
