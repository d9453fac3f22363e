package com.prinerex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dot that stands where the score radar chart goes until a character has been scored.
 */
public class CopyWritingDotView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CopyWritingDotView(Context context) {
        this(context, null);
    }

    public CopyWritingDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xff81C3B1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = Math.min(getWidth(), getHeight()) / 8f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mPaint);
    }
}
