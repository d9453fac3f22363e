/*
 * Draws a square widget with a ring progress bar, a treasure-box image in the middle, and a
 * capsule button on the bottom of the ring. The button shows the percent, or the claim label once
 * progress reaches 100. setProgress clamps the value and redraws; at 100 it starts LightAnimator,
 * which steps lightAlpha each frame so onDraw pulses a blurred ring and a glow image over the box.
 * onMeasure fixes the size from density-based constants and lays out the box bounds, ring
 * rectangle and button rectangle that onDraw reads, so those rectangles stay empty until a measure
 * pass has run.
 */
package com.prinerex.common.widget.imageview;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.prinerex.R;

/**
 * description ：宝箱
 */
public class TreasureBoxImageView extends AppCompatImageView {
    /**
     * Alpha change per animation step; from 0 it takes 32 steps (32 × 8 = 256, clamped to 255) to
     * reach full brightness.
     */
    private static final int LIGHT_BG_DELTA = 8;//宝箱发光透明度渐变的步长

    private float padding;//外边距
    /**
     * Progress percent, kept within 0..100 by setProgress; 100 switches both the ring drawing and
     * the button text to the claimed state.
     */
    private int lastProgress;
    private RectF progressRect;//圆形进度条绘制区域
    private Paint progressPaintBG, progressPaintFG;
    private float progressStrokeWidth;//圆形进度条画笔线宽

    private RectF buttonRect;//按钮绘制区域
    private String allText;
    private float[] textWidths;
    private int textBaseline;//文字基线
    private Paint textPaint;
    private Paint buttonPaintFG, buttonPaintBG;

    private Drawable boxDrawable, boxDrawableLight;
    private Rect boxRect;//宝箱绘制区域,等于drawable的Bound

    private LightAnimator lightAnim;//宝箱发光的动画
    private Paint lightPaint;//背景圆圈发光
    /**
     * Current glow alpha in 0..255, written by LightAnimator and applied by onDraw to lightPaint
     * and the glow drawable.
     */
    private int lightAlpha;
    private float circleD;//圆形进度条直径

    /**
     * Called by every constructor; sizes are dp values multiplied by the display density, and
     * paints are created once here rather than on each draw.
     */
    private void init() {
        float dp = getResources().getDisplayMetrics().density;
        padding = 12 * dp;
        circleD = 88 * dp;
        progressStrokeWidth = 6 * dp;

        boxDrawable = getResources().getDrawable(R.mipmap.ic_challenge_treasure_box);
        boxRect = new Rect();
        progressPaintBG = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaintBG.setColor(0xFF615436);
        progressPaintBG.setStrokeWidth(progressStrokeWidth);
        progressPaintBG.setStyle(Paint.Style.STROKE);

        progressPaintFG = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaintFG.setColor(0xFFC1A76B);
        progressPaintFG.setStrokeWidth(progressStrokeWidth);
        progressPaintFG.setStyle(Paint.Style.STROKE);
        progressRect = new RectF();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFFC1A76B);
        textPaint.setTextSize(14 * dp);
        // Every character the button can show; their widths are measured once so getTextWidth can
        // sum them without measuring at draw time.
        allText = "0123456789%领取";
        textWidths = new float[allText.length()];
        textPaint.getTextWidths(allText, textWidths);
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // Midpoint of the font's top and bottom relative to the baseline, usually negative; onDraw
        // subtracts it from the button centre to centre text vertically. E.g. top −15 and bottom 4
        // give −5, so the baseline sits 5 px below the centre.
        textBaseline = (fm.bottom + fm.top) / 2;

        buttonRect = new RectF();
        buttonPaintFG = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonPaintFG.setColor(0xFF615436);
        buttonPaintFG.setStrokeWidth(dp);
        buttonPaintFG.setStyle(Paint.Style.STROKE);

        buttonPaintBG = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonPaintBG.setColor(0xFF000000);

        lightPaint = new Paint();
        lightPaint.setMaskFilter(new BlurMaskFilter(10 * dp, BlurMaskFilter.Blur.NORMAL));//发光蒙层
        lightPaint.setColor(0x88FFFF00);//发光颜色
        lightPaint.setStrokeWidth(progressStrokeWidth);
        lightPaint.setStyle(Paint.Style.STROKE);
        // BlurMaskFilter is not applied on hardware-accelerated canvases, so the view draws in a
        // software layer for the glow to show.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Sums the cached width of each character; characters not in allText add 0. E.g. "45%" adds
     * the widths stored at indexes 4, 5 and 10.
     */
    private float getTextWidth(String text) {
        float width = 0;
        for (int i = 0; i < text.length(); i++) {
            int index = allText.indexOf(String.valueOf(text.charAt(i)));
            if (index > -1) width += textWidths[index];
        }
        return width;
    }

    public TreasureBoxImageView(Context context) {
        super(context);
        init();
    }

    public TreasureBoxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TreasureBoxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public int getProgress() {
        return lastProgress;
    }

    public boolean isFullProgress() {
        return lastProgress == 100;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        // An 88 dp ring plus 12 dp padding on each side gives a 112 dp square, e.g. 224 px at
        // density 2.
        int width = (int) (circleD + 2 * padding);
        int height = (int) (circleD + 2 * padding);

        //设置宝箱绘制区域
        int drawableWidth = boxDrawable.getIntrinsicWidth();
        int drawableHeight = boxDrawable.getIntrinsicHeight();
        // Centres the drawable at its intrinsic size; the width is used for the vertical offset
        // too, which works because the view is square.
        boxRect.set((width - drawableWidth) / 2, (width - drawableHeight) / 2, drawableWidth + (width - drawableWidth) / 2, drawableHeight + (width - drawableHeight) / 2);
        boxDrawable.setBounds(boxRect);
        if (boxDrawableLight != null) {
            boxDrawableLight.setBounds(boxRect);
        }

        //增加画笔宽度一半在去掉边距，才会画的和直径一样大小
        float curPadding = padding + progressStrokeWidth * 0.5f;
        // The ring's path spans 15..97 dp, so the 6 dp stroke's outer edge lands on the 12 dp
        // padding and its outer diameter equals circleD.
        progressRect.set(curPadding, curPadding, width - curPadding, width - curPadding);

        //按钮相关尺寸
        float p = buttonPaintFG.getStrokeWidth() * 0.5f;
        float w = 28 * dp;
        float h = 12 * dp;
        // w and h are half-sizes, so the button is about 56 × 24 dp, centred on the ring's bottom
        // point and inset by half its 1 dp stroke so the outline stays inside.
        buttonRect.set(progressRect.centerX() - w + p, progressRect.bottom - h + p, progressRect.centerX() + w - p, progressRect.bottom + h - p);
        // Forces the exact size whatever the parent asks, so wrap_content and match_parent both
        // give the fixed square.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * 绘制任务,绘制对应的进度,状态
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (lastProgress == 100) {//宝箱发光
            // At full progress the whole ring is drawn in the foreground colour, then the blurred
            // glow pass on top with the animated alpha.
            lightPaint.setAlpha(lightAlpha);
            canvas.drawCircle(progressRect.centerX(), progressRect.centerY(), progressRect.width() * 0.5f, progressPaintFG);//背景圆不透明,绘制两次圆
            canvas.drawCircle(progressRect.centerX(), progressRect.centerY(), progressRect.width() * 0.5f, lightPaint);
        } else {
            canvas.drawCircle(progressRect.centerX(), progressRect.centerY(), progressRect.width() * 0.5f, progressPaintBG);//画背景圆
            // The arc starts at 90°, the bottom of the circle, and sweeps clockwise; e.g. 25
            // percent gives 360 × 25 / 100 = 90°.
            canvas.drawArc(progressRect, 90, 360 * lastProgress / 100f, false, progressPaintFG);//画环形进度条
        }

        boxDrawable.draw(canvas);//画宝箱
        if (lastProgress == 100) {//宝箱发光
            // The glow image is loaded at the first full-progress draw; its bounds are set here
            // because onMeasure only sizes it when it already exists.
            if (boxDrawableLight == null) {
                boxDrawableLight = getResources().getDrawable(R.mipmap.ic_challenge_treasure_box_light);
                boxDrawableLight.setBounds(boxRect);
            }
            boxDrawableLight.setAlpha(lightAlpha);
            boxDrawableLight.draw(canvas);
        }

        //画按钮,胶囊状按钮背景覆盖环形进度条,文字颜色和环形进度条颜色一致
        canvas.drawRoundRect(buttonRect, buttonRect.height() / 2, buttonRect.height() / 2, buttonPaintBG);
        // The black fill drawn just before hides the ring under the button; this pass adds the 1
        // dp outline, with a radius of half the height for rounded ends.
        canvas.drawRoundRect(buttonRect, buttonRect.height() / 2, buttonRect.height() / 2, buttonPaintFG);
        String text = lastProgress == 100 ? "领取" : lastProgress + "%";
        float textWidth = getTextWidth(text);
        // Starting half the summed width left of the button centre centres the text horizontally.
        canvas.drawText(text, buttonRect.centerX() - textWidth / 2, buttonRect.centerY() - textBaseline, textPaint);
    }

    /**
     * 设置圆形进度条进度
     *
     * @param progress 当前进度百分比
     */
    public void setProgress(int progress) {
        // Clamps out-of-range input, e.g. 130 becomes 100 and −5 becomes 0.
        if (progress < 0) progress = 0;
        else if (progress > 100) progress = 100;

        if (lastProgress != progress) {
            lastProgress = progress;
            invalidate();
        }

        // Runs on every call, so setting 100 again restarts the animator; start() removes any
        // pending post first, so repeated calls never queue two copies. Below 100 the pending step
        // is removed and the glow stops.
        if (lastProgress == 100) {//宝箱发光
            if (lightAnim == null) lightAnim = new LightAnimator();
            lightAnim.start();
        } else if (lightAnim != null) {
            lightAnim.stop();
        }
    }

    /**
     * Runnable driving the glow: each run moves lightAlpha by LIGHT_BG_DELTA, bounces at 0 and
     * 255, redraws, and reposts itself while progress stays at 100.
     */
    public class LightAnimator implements Runnable {
        public boolean fadingOut;//透明度变化模式,true则渐隐(alpha>=255后),false则渐显(alpha<=0后)

        public void start() {
            TreasureBoxImageView.this.removeCallbacks(this);
            TreasureBoxImageView.this.post(this);
        }

        public void stop() {
            TreasureBoxImageView.this.removeCallbacks(this);
        }

        @Override
        public void run() {
            // Once progress drops below 100 the run returns without reposting, so the loop ends
            // even without stop().
            if (lastProgress == 100) {
                if (fadingOut) {
                    lightAlpha -= LIGHT_BG_DELTA * 1;
                } else {
                    lightAlpha += LIGHT_BG_DELTA * 1;
                }

                // Clamps at the ends and flips direction; e.g. 248 + 8 = 256 becomes 255 and
                // starts the fade-out.
                if (lightAlpha >= 255) {//透明度调整
                    lightAlpha = 255;
                    fadingOut = true;
                } else if (lightAlpha <= 0) {
                    lightAlpha = 0;
                    fadingOut = false;
                }

                invalidate();
                // At full transparency the next step waits 500 ms; otherwise it runs on the next
                // animation frame.
                if (lightAlpha == 0) {
                    postDelayed(this, 500);//完全透明时停留一会儿再渐显
                } else {
                    postOnAnimation(this);
                }
            }
        }
    }
}
