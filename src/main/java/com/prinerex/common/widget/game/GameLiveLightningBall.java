/*
 * Animates a looping ball sprite with a countdown arc and a fading lightning flash. A runnable
 * posted to the view's own handler moves through six ball frames every 100 ms and invalidates, and
 * onDraw passes the drawing to it. setCountDown sets the arc from the fraction of the count used
 * up, and a count of zero restarts the lightning, which plays three frames at full alpha and then
 * fades. The view measures to the first ball frame's natural size whatever the parent asks for.
 * The loop starts in the constructor and runs until release.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.prinerex.R;

public class GameLiveLightningBall extends AppCompatImageView {
    private Drawable[] lightningBalls;
    private Drawable[] lightnings;
    private RectF rectF;
    private Paint paint;
    private LightningAnimRunnable animRunnable;


    public GameLiveLightningBall(Context context) {
        super(context);
        init();
    }

    public GameLiveLightningBall(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameLiveLightningBall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        lightningBalls = new Drawable[6];
        lightningBalls[0] = getResources().getDrawable(R.mipmap.ic_goals_live_00);
        lightningBalls[1] = getResources().getDrawable(R.mipmap.ic_goals_live_01);
        lightningBalls[2] = getResources().getDrawable(R.mipmap.ic_goals_live_02);
        lightningBalls[3] = getResources().getDrawable(R.mipmap.ic_goals_live_03);
        lightningBalls[4] = getResources().getDrawable(R.mipmap.ic_goals_live_04);
        lightningBalls[5] = getResources().getDrawable(R.mipmap.ic_goals_live_05);
        // All six ball frames share the bounds of the first frame, so they line up exactly.
        Drawable ball = lightningBalls[0];
        int width = ball.getIntrinsicWidth();
        int height = ball.getIntrinsicHeight();
        for (Drawable drawable : lightningBalls) {
            drawable.setBounds(0, 0, width, height);
        }

        lightnings = new Drawable[3];
        lightnings[0] = getResources().getDrawable(R.mipmap.ic_blood_lightning_big_00);
        lightnings[1] = getResources().getDrawable(R.mipmap.ic_blood_lightning_big_01);
        lightnings[2] = getResources().getDrawable(R.mipmap.ic_blood_lightning_big_02);
        for (Drawable drawable : lightnings) {
            // For example, a ball width of 100 and a lightning width of 80 give (100 - 80) / 2 =
            // 10, so the bounds run from 10 to 90.
            int x1 = (width - drawable.getIntrinsicWidth()) / 2;
            drawable.setBounds(x1, 0, x1 + drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }

        float density = getResources().getDisplayMetrics().density;
        // The arc's oval is inset by one density unit on each side, so a stroke that wide stays
        // inside the ball's bounds.
        rectF = new RectF(density, density, width - density, height - density);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xAAFFE0FF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);

        animRunnable = new LightningAnimRunnable();
        animRunnable.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        animRunnable.drawFrame(canvas);
    }

    /**
     * Ignores the parent's specs and forces the exact size of the first ball frame.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = lightningBalls[0];
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        int width1 = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int height1 = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(width1, height1);
    }

    /**
     * Only stops the posted loop; the view can still be drawn afterwards.
     */
    public void release() {
        if (animRunnable != null) animRunnable.stop();
    }

    public class LightningAnimRunnable implements Runnable {
        public int sweepAngle;
        public int ballFrame;
        public int lightningFrame;
        /**
         * Starts at 0 and keeps dropping while idle, so the flash stays hidden until
         * resetLightning.
         */
        public int lightningAlpha;

        public void drawFrame(Canvas canvas) {
            lightningBalls[ballFrame].draw(canvas);
            canvas.drawArc(rectF, -90, sweepAngle, false, paint);
            // Lightning is read only while alpha is positive, so the out-of-range frame set in
            // start is never used as an index.
            if (lightningAlpha > 0) {
                Drawable lightning = lightnings[lightningFrame];
                lightning.setAlpha(lightningAlpha);
                lightning.draw(canvas);
            }
        }

        /**
         * Example: max 10 and count 4 give (10 − 4) / 10 × 360 = 216 degrees, drawn clockwise from
         * the top.
         */
        public void updateSweep(int max, float count) {
            sweepAngle = (int) ((max - count) / max * 360f);
        }

        public void resetLightning() {
            lightningFrame = 0;
            lightningAlpha = 255;
            invalidate();
        }

        public void start() {
            ballFrame = 0;
            // A frame past the last one sends run straight to the fade branch, so no flash plays
            // before the first reset.
            lightningFrame = Integer.MAX_VALUE;
            post(this);
        }

        public void stop() {
            removeCallbacks(this);
        }

        @Override
        public void run() {
            invalidate();
            ballFrame++;
            if (ballFrame >= lightningBalls.length) {
                ballFrame = 0;
            }

            // After a reset, two ticks step through frames 1 and 2 at alpha 255, then each tick
            // takes off 20. The flash stays visible down to 15 after twelve drops and goes hidden
            // on the thirteenth, at −5.
            if (lightningFrame < lightnings.length - 1) {
                lightningFrame++;
                lightningAlpha = 255;
            } else {
                lightningAlpha -= 20;
            }

            // Reposting itself every 100 ms keeps the loop running until stop removes it.
            postDelayed(this, 100);
        }
    }


    public void setCountDown(int total, int count) {
        animRunnable.updateSweep(total, count);
        // The flash fires when the countdown reaches zero.
        if (count == 0) {
            animRunnable.resetLightning();
        }
    }

}
