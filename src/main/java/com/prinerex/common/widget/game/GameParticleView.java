package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * The sparks that fly from the written word to the score when a stroke is scored, in the colour
 * of the word's brush. The word's place (in the window) is given once it is laid out.
 */
public class GameParticleView extends View {
    private static final int COUNT = 12;
    private static final long DURATION = 600;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final float[] dx = new float[COUNT];
    private final float[] dy = new float[COUNT];
    private float fromX, fromY;
    private int fromWidth;
    private long startTime = -1;

    public GameParticleView(Context context) {
        this(context, null);
    }

    public GameParticleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameParticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFFFFC410);
    }

    /** Where the word is, in the window, and its width. */
    public void setAnimFromData(float x, float y, int width) {
        fromX = x;
        fromY = y;
        fromWidth = width;
    }

    public void setParticleColor(int color) {
        paint.setColor(color);
    }

    /** Sends the sparks out from the word. */
    public void startAnim() {
        for (int i = 0; i < COUNT; i++) {
            dx[i] = (random.nextFloat() - 0.5f) * fromWidth;
            dy[i] = -random.nextFloat() * fromWidth;
        }
        startTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (startTime < 0) return;
        float t = (System.currentTimeMillis() - startTime) / (float) DURATION;
        if (t >= 1) {
            startTime = -1;
            return;
        }
        int[] location = new int[2];
        getLocationInWindow(location);
        float cx = fromX - location[0] + fromWidth / 2f, cy = fromY - location[1] + fromWidth / 2f;
        paint.setAlpha((int) (255 * (1 - t)));
        for (int i = 0; i < COUNT; i++) {
            canvas.drawCircle(cx + dx[i] * t, cy + dy[i] * t, 4 + 4 * (1 - t), paint);
        }
        postInvalidateOnAnimation();
    }
}
