/*
 * On each draw, fits a square of the view's smaller side in the centre. It strokes a grey full
 * circle as the track, then a red arc from the top sized to score/total, and writes the score in
 * the middle. show only stores the two values and invalidates.
 */
package com.prinerex.view.zgyscoreshow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A copy's total score: a ring filled in the share of the full marks that was reached, with the
 * score in its middle.
 */
public class ScoreShowingView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * At zero or below, no arc is filled.
     */
    private int total;
    private int score;

    public ScoreShowingView(Context context) {
        this(context, null);
    }

    public ScoreShowingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.parseColor("#C0392B"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    /** total: the full marks; score: what was reached. */
    public void show(int total, int score) {
        this.total = total;
        this.score = score;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Example: a 240 px side gives a 20 px stroke.
        float stroke = size / 12f;
        ringPaint.setStrokeWidth(stroke);
        // The box is inset by one stroke width on each side; the 240 px example gives 20 to 220.
        RectF box = new RectF((getWidth() - size) / 2f + stroke, (getHeight() - size) / 2f + stroke,
                (getWidth() + size) / 2f - stroke, (getHeight() + size) / 2f - stroke);
        ringPaint.setColor(Color.parseColor("#E8E0D5"));
        canvas.drawArc(box, 0, 360, false, ringPaint);
        // Example: 45 of 60 gives 0.75, a 270° arc; scores above the total fill the whole ring.
        float share = total > 0 ? Math.max(0, Math.min(1f, score / (float) total)) : 0;
        ringPaint.setColor(Color.parseColor("#C0392B"));
        // −90° starts the arc at the top, and a positive sweep runs clockwise.
        canvas.drawArc(box, -90, 360 * share, false, ringPaint);
        textPaint.setTextSize(size / 4f);
        // The baseline sits size/12 below the centre so the size/4 digits look centred; the score
        // is drawn unclamped.
        canvas.drawText(String.valueOf(score), getWidth() / 2f, getHeight() / 2f + size / 12f, textPaint);
    }
}
