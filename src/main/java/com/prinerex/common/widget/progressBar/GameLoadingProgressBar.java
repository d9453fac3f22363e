/*
 * Draws a loading bar with three parts: a grey rounded track, a red fill, and a two-frame bitmap
 * that rides the end of the fill and swaps frames every 250 ms. setProgress stores the target
 * percent (0–100) and hands it to a tween. The tween moves runProgress over up to 50 animation
 * frames. onDraw reads runProgress, frameIndex and the rectangles laid out in onMeasure.
 */
package com.prinerex.common.widget.progressBar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.prinerex.R;
import com.garletix.qsbase.common.log.L;

/**
 * 评测显示 测评等待界面进度条
 */
public class GameLoadingProgressBar extends View {
    private Bitmap[]           frameTextures;
    private Paint              paintBG, paintFG;
    /**
     * Fraction of the texture width used to inset the track: it starts a quarter texture in and
     * ends three quarters of a texture short of the right edge.
     */
    private float              positionCorrect;//位置校正  0-0.5f
    
    /**
     * Target percent returned by getProgress; runProgress is the value actually drawn.
     */
    private int                progress;//最终进度
    private float              runProgress;//运行中的进度
    private int                frameIndex;//帧图片索引 目前两张图片交替显示
    private float              progressHeight;//进度条高度
    private RectF              rectBG;//背景
    private RectF              rectFG;//前景
    private GameProgressAnimator progressRunnable;
    
    public GameLoadingProgressBar(Context context) {
        super(context);
        init();
    }
    
    public GameLoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public GameLoadingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    private void init() {
        positionCorrect = 1 / 4f;
        int[] res = new int[]{R.mipmap.ic_game_loadint_frame_01, R.mipmap.ic_game_loadint_frame_02};
        frameTextures = new Bitmap[res.length];
        for (int i = 0; i < res.length; i++) {
            frameTextures[i] = BitmapFactory.decodeResource(getResources(), res[i]);
        }
        // Track thickness of 6 dp converted to pixels.
        progressHeight = 6 * getResources().getDisplayMetrics().density;
        
        paintBG = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBG.setColor(0xffD8D8D8);
        paintFG = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintFG.setColor(getResources().getColor(R.color.font_red));
        
        rectBG = new RectF();
        rectFG = new RectF();
        new FrameAnimator().start();
        progressRunnable = new GameProgressAnimator();
    }
    
    public int getProgress() {
        return progress;
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRoundRect(rectBG, rectBG.height() * 0.5f, rectBG.height() * 0.5f, paintBG);
        // Only the right edge changes here; left, top and bottom come from onMeasure.
        rectFG.set(rectFG.left, rectFG.top, rectFG.left + rectBG.width() * runProgress / 100, rectFG.bottom);
        
        canvas.drawRoundRect(rectFG, rectFG.height() * 0.5f, rectFG.height() * 0.5f, paintFG);
        // The bitmap's left edge sits at track width × percent, so the fill always ends a quarter
        // texture width inside the bitmap. Example with width 400 and a texture 80 wide: the track
        // spans 20–340, and at 50% the fill ends at 180 while the bitmap spans 160–240.
        canvas.drawBitmap(frameTextures[frameIndex], rectBG.width() * runProgress / 100, 0, null);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        Bitmap bitmap = frameTextures[0];
        int textureHeight = bitmap.getHeight();
        int textureWidth = bitmap.getWidth();
        // Places the track along the bottom progressHeight pixels of a view that is exactly one
        // texture tall; at 100% the bitmap's right edge meets the view's right edge.
        rectBG.set(textureWidth * positionCorrect, textureHeight - progressHeight, width - textureWidth * (1 - positionCorrect), textureHeight);
        rectFG.set(rectBG.left, rectBG.top, rectBG.left, rectBG.bottom);
        
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(textureHeight, MeasureSpec.EXACTLY));
    }
    
    public void setProgress(int progress) {
        if (L.isEnable())
            L.i("GameLoadingProgressBar", "setProgress...." + progress);
        // Equal values are ignored, so a repeated call doesn't restart the tween.
        if (this.progress != progress) {
            this.progress = progress;
            progressRunnable.animateTo(progress);
        }
    }
    
    //帧动画
    public class FrameAnimator implements Runnable {
        public void start() {
            postDelayed(this, 250);
        }
        
        @Override
        public void run() {
            // Cycles frameIndex through every texture, wraps back to 0, then reschedules itself.
            if (frameIndex < frameTextures.length - 1)
                frameIndex++;
            else frameIndex = 0;
            invalidate();
            postDelayed(this, 250);
        }
    }
    
    //进度 tweenAnimation
    public class GameProgressAnimator implements Runnable {
        public Interpolator interpolator = new DecelerateInterpolator(2.f);
        public int          totalSteps   = 50;
        public float startValue;
        public int   targetValue, stepCount;
        
        public void animateTo(int targetValue) {
            removeCallbacks(this);
            startValue = runProgress;
            this.targetValue = targetValue;
            stepCount = 0;
            post(this);
        }
        
        public void run() {
            // Stops after totalSteps frames or once within 0.01 of the target. The tween only
            // moves forward, so a target below runProgress leaves the drawn bar where it is.
            if (stepCount < totalSteps && (targetValue - runProgress > 0.01f)) {
                stepCount++;
                // DecelerateInterpolator(2) gives 1 − (1 − t)^4. Example from 0 to 60: step 1 (t =
                // 0.02) reaches about 4.66, and step 25 (t = 0.5) reaches 56.25.
                float step = (targetValue - startValue) * (interpolator.getInterpolation(stepCount * 1.0f / totalSteps));
                // The floor makes even the first frames land at least 0.01 past the start value.
                step = (step < 0.01f) ? 0.01f : step;
                runProgress = startValue + step;
                if (runProgress > targetValue) {
                    runProgress = targetValue;
                }
                invalidate();
                postOnAnimation(this);
            }
        }
    }
}
