package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The score of a play: a bar filled in the share score / highest score, with the three marks
 * where a star is earned (by default at 60, 80 and 95 percent of the highest score).
 */
public class GameScoreProgressView extends View {
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint starPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float[] starRatio = {0.6f, 0.8f, 0.95f};
    private int maxScore = 100;
    private int score;

    public GameScoreProgressView(Context context) {
        this(context, null);
    }

    public GameScoreProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameScoreProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backPaint.setColor(Color.parseColor("#464646"));
        barPaint.setColor(Color.parseColor("#FFC410"));
        starPaint.setColor(Color.WHITE);
    }

    /** The shares of the highest score that earn one, two and three stars. */
    public void setStarRatingValue(float ratio0, float ratio1, float ratio2) {
        starRatio[0] = ratio0;
        starRatio[1] = ratio1;
        starRatio[2] = ratio2;
        invalidate();
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = Math.max(1, maxScore);
        invalidate();
    }

    public void setScore(int score) {
        this.score = Math.max(0, score);
        invalidate();
    }

    public int getScore() {
        return score;
    }

    /** The stars the score has earned, 0 to 3. */
    public int getStarCount() {
        int stars = 0;
        for (float ratio : starRatio) {
            if (score >= ratio * maxScore) stars++;
        }
        return stars;
    }

    /** Where the marks of the stars are, in the window. */
    public RectF getStarRect() {
        int[] location = new int[2];
        getLocationInWindow(location);
        return new RectF(location[0] + getWidth() * starRatio[0], location[1], location[0] + getWidth() * starRatio[2], location[1] + getHeight());
    }

    public void resetView() {
        setScore(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, backPaint);
        rect.right = getWidth() * Math.min(1f, (float) score / maxScore);
        canvas.drawRoundRect(rect, radius, radius, barPaint);
        for (float ratio : starRatio) {
            canvas.drawCircle(getWidth() * ratio, getHeight() / 2f, radius * 0.6f, starPaint);
        }
    }
}
