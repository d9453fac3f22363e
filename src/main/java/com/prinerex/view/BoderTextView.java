/*
 * Draws a TextView's text with a dark outline. onTextChanged keeps a copy of the current text, and
 * onDraw first lets TextView draw normally, then paints that copy again through drawText. drawText
 * lays four dark copies, shifted 2px in each direction, under one white copy, using the view's own
 * paint.
 */
package com.prinerex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class BoderTextView extends TextView {
    /**
     * Copy of the text last passed to onTextChanged; onDraw reads it.
     */
    private String tempFullText;
    public BoderTextView(Context context) {
        super(context);
    }

    public BoderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoderTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Draws the text four times offset by 2px in the border color, then once on top in the fill color
    public void drawText(String text, Canvas canvas, Paint paint, float sx, float sy,
                         int vsColor1, int vsColor2) {
        canvas.save();
        paint.setColor(vsColor1);
        // The caller's sy is the baseline.
        float fontheight = sy;
        canvas.drawText(text, sx+2, fontheight, paint);
        canvas.drawText(text, sx, fontheight-2, paint);
        canvas.drawText(text, sx, fontheight+2, paint);
        canvas.drawText(text, sx-2, fontheight, paint);

        paint.setColor(vsColor2);
        canvas.drawText(text, sx, fontheight, paint);

        canvas.restore();

    }



    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // x is 0, and the baseline is half the view height plus the bottom padding. For example,
        // height 100 with bottom padding 8 gives baseline 58. drawText leaves the view's paint set
        // to the white fill color afterwards.
        drawText(tempFullText, canvas, getPaint(), 0, (getBottom()-getTop())/2.0F+getPaddingBottom(), 0xFF323232, 0xFFFFFFFF);
    }


    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        tempFullText = text.toString();
    }

}
