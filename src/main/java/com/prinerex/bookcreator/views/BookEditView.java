package com.prinerex.bookcreator.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 作品编辑区: the paper of the book being made, a square field split into a 田 grid. A tap on it
 * opens the handwriting panel (BookCreatorActivity sets the listener).
 */
public class BookEditView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BookEditView(Context context) {
        this(context, null);
    }

    public BookEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFFC8372D);
        mPaint.setStrokeWidth(2);
        setBackgroundColor(0xFFF7F0E1);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - 1, h = getHeight() - 1;
        canvas.drawRect(1, 1, w, h, mPaint);
        canvas.drawLine(w / 2, 0, w / 2, h, mPaint);
        canvas.drawLine(0, h / 2, w, h / 2, mPaint);
    }
}
