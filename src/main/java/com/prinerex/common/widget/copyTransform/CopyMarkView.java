/*
 * Draws a vertical ruler from CopyTransformData, with one tick every markSize pixels down to
 * markTotalSize. Every fourth tick is full width and labelled with its count of fours, and the
 * rest are half width. When markTotalSize is positive, the view's height is forced to it, which is
 * why setData requests a layout. The colour and size setters repaint only when the value actually
 * changes.
 */
package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CopyMarkView extends View {
    private CopyTransformData mData;

    private int     leftSpace;
    private Paint   markPaint;
    private Paint   textPaint;
    private RectF   markRectF;
    private int     markWidth;
    private int     markHeight;
    private int     baseline;

    public CopyMarkView(Context context) {
        super(context);
        init();
    }

    public CopyMarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CopyMarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        leftSpace = 0;

        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setColor(0xFF979797);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(density * 12);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Half the sum of the top and bottom metrics, where top is negative. Subtracting it from y
        // centres the text on the tick: top -14 and bottom 4 give -5, so the text is drawn at y +
        // 5.
        baseline = (fontMetrics.bottom + fontMetrics.top) / 2;

        markWidth = (int) (density * 18);
        markHeight = (int) (density * 1);
    }

    @Override public void onDraw(Canvas canvas) {
        if (mData == null) return;
        int halfWidth = (int) (markWidth * 0.5);

        if (markRectF == null) markRectF = new RectF();

        // For example, markTotalSize 400 and markSize 25 give 16, so the loop runs for i = 0 to 16
        // and draws 17 ticks, the last at y = 400.
        float total = mData.markTotalSize / mData.markSize;//画多少个刻度
        for (int i = 0; i < total + 1; i++) {
            int y = (int) (i * mData.markSize);

            // Ticks 4, 8 and so on are labelled "1", "2" and so on, placed 1.2 mark widths from
            // the left. Tick 0 gets the full width but no label.
            if (i % 4 == 0) {
                markRectF.set(leftSpace, y, leftSpace + markWidth, y + markHeight);
                if (i != 0) canvas.drawText(String.valueOf(i / 4), leftSpace + markWidth * 1.2f, y + markHeight / 2f - baseline, textPaint);
            } else {
                markRectF.set(leftSpace, y, leftSpace + halfWidth, y + markHeight);
            }
            canvas.drawRoundRect(markRectF, 2, 2, markPaint);
        }
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height becomes exactly markTotalSize whatever the parent offers. Without data, the
        // parent's spec is used unchanged.
        if (mData != null && mData.markTotalSize > 0) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) mData.markTotalSize, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setData(CopyTransformData data) {
        mData = data;
        requestLayout();
    }

    public void setMarkColor(int color) {
        // postInvalidate lets these setters be called from any thread.
        if (markPaint.getColor() != color) {
            markPaint.setColor(color);
            postInvalidate();
        }
    }

    public void setMarkHeight(int markHeight) {
        if (this.markHeight != markHeight) {
            this.markHeight = markHeight;
            postInvalidate();
        }
    }

    public void setMarkWidth(int markWidth) {
        if (this.markWidth != markWidth) {
            this.markWidth = markWidth;
            postInvalidate();
        }
    }
}
