/*
 * Draws a row of reward tiles (achievements, a level-up note or a coin note) that pop in one after
 * another. Each add call appends an AchievementItem whose horizontal slot is fixed by its index in
 * the list. onMeasure sizes the view to fit all tiles plus one line of text below them. show
 * requests layout and starts each item after a staggered delay. Each item then steps its own
 * progress once per animation frame, scales its rectangles through an overshoot curve around the
 * tile center, and invalidates; onDraw paints every item from its current progress.
 */
package com.prinerex.common.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.prinerex.R;
import com.prinerex.common.dialog.AchievementType;

import java.util.ArrayList;
import java.util.List;

/**
 * 依次弹出显示的奖励项。
 */
public class AchievementReceiveImageView extends AppCompatImageView {
    private float itemMargin;
    /**
     * Side length of each square tile (86dp); together with itemMargin it also sets the row pitch.
     */
    private float itemHeight;
    /**
     * Items in display order; an item's list position decides both its slot and its start delay.
     */
    private List<AchievementItem> runnableList;
    private Drawable bgDrawable;
    /**
     * Loaded on the first emblem draw and then shared by all items.
     */
    private Drawable emblemBGDrawable;
    private Interpolator interpolator;
    private Paint textPaint;
    /**
     * The negated font ascent, so text drawn at some top offset plus baseLine has its glyph tops
     * at that offset.
     */
    private float baseLine;
    private float textTopMargin;

    {
        init();
    }

    private void init() {
        final float dm = getResources().getDisplayMetrics().density;
        itemHeight = 86 * dm;
        itemMargin = 22 * dm;
        runnableList = new ArrayList<>(3);
        bgDrawable = getResources().getDrawable(R.drawable.shape_rect_achievement_receive_item_bg);
        interpolator = new OvershootInterpolator();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xffdfd3ad);
        textPaint.setTextSize(14 * dm);

        baseLine = -textPaint.getFontMetrics().ascent;
        textTopMargin = 10 * dm;
    }

    public AchievementReceiveImageView(Context context) {
        super(context);
    }

    public AchievementReceiveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AchievementReceiveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addAchievementItem(AchievementType type) {
        if(type != null) {
            int index = runnableList.size();
            // Achievement tiles are the only ones drawn with the emblem backdrop and the inset
            // icon.
            AchievementItem item = new AchievementItem(index, type.getImageResId(), type.getTitle(), true);
            runnableList.add(item);
        }
    }

    public void addLevelUpItem(String levelUpStr){
        int index = runnableList.size();
        AchievementItem item = new AchievementItem(index, R.mipmap.ic_achievement_upgrade, levelUpStr, false);
        runnableList.add(item);
    }

    public void addReceiveCoinItem(String receiveCoinStr){
        int index = runnableList.size();
        AchievementItem item = new AchievementItem(index, R.mipmap.ic_achievement_receive_coin, receiveCoinStr, false);
        runnableList.add(item);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Does not call super, so the ImageView's own drawable is never painted; only the items
        // appear.
        for (AchievementItem item : runnableList) {
            item.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One tile plus the text gap and one text line, matching where draw places each label.
        float height = itemHeight + textTopMargin + baseLine + textPaint.getFontMetrics().descent;
        int size = runnableList.size();
        if(size > 0){
            // Margins sit only between tiles, so three items give 3 × 86dp + 2 × 22dp = 302dp.
            // With no items, the parent's width spec is kept and only the height is forced.
            float width = itemHeight * size + itemMargin * (size - 1);
            super.onMeasure(MeasureSpec.makeMeasureSpec((int) width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int)height, MeasureSpec.EXACTLY));
        }else {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)height, MeasureSpec.EXACTLY));
        }
    }

    public void show() {
        if (runnableList.size() > 0) {
            // Requests layout so onMeasure can size the view for items added since the last
            // measure.
            requestLayout();
            for (int i = 0; i < runnableList.size(); i++) {
                // Item 0 starts at 500 ms, item 1 at 700 ms and item 2 at 900 ms, which produces
                // the one-after-another pop.
                runnableList.get(i).startDelayed(500 + i * 200);
            }
        }
    }

    /**
     * One tile that animates by posting itself. Its progress runs from 0 to 1 and drives both the
     * tile size and the label fade.
     */
    public class AchievementItem implements Runnable {
        public final RectF bounds;
        public final RectF iconBounds;
        /**
         * Unscaled rectangles. run restores bounds and iconBounds from these on every frame, so
         * the per-frame scaling does not compound.
         */
        public final RectF initialBounds;
        public final RectF initialIconBounds;
        public final Drawable drawable;
        public final boolean hasEmblem;
        public final String text;
        public float progress;
        public float emblemInset;
        public final float textWidth;

        public final Matrix matrix;

        public AchievementItem(int index, int imageResId, String text, boolean hasEmblem) {
            drawable = getResources().getDrawable(imageResId);
            this.text = text;
            float left = index * (itemHeight + itemMargin);
            float top = 0;
            float width;
            float height;
            bounds = new RectF(left, top, left + itemHeight, top + itemHeight);
            initialBounds = new RectF(bounds);
            matrix = new Matrix();
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();

            // An icon taller than the tile is stretched to the tile's size. A shorter icon keeps
            // its intrinsic size and is centered; for example, a 40px icon in an 86px tile gets a
            // top offset of 23px.
            if (height > itemHeight) {
                top = 0;
                width = (int) bounds.width();
                height = (int) bounds.height();
            } else {
                top = (bounds.height() - height) / 2.0f;
                left += (bounds.width() - width) / 2.0f;
            }

            iconBounds = new RectF(left, top, left + width, top + height);
            initialIconBounds = new RectF(iconBounds);
            textWidth = textPaint.measureText(text);

            this.hasEmblem = hasEmblem;
            if (this.hasEmblem) {
                // Emblem tiles shrink the icon by this inset on every side so that it sits inside
                // the emblem backdrop.
                emblemInset = 5.5f * getResources().getDisplayMetrics().density;
            }
        }

        public void draw(Canvas canvas) {
            // Progress 0 means the item has not started, so nothing is drawn before show or during
            // an item's start delay.
            if (progress != 0) {
                ///绘制圆角背景
                bgDrawable.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
                bgDrawable.draw(canvas);

                if (hasEmblem) {
                    ///背景徽章
                    if (emblemBGDrawable == null) {
                        emblemBGDrawable = getResources().getDrawable(R.mipmap.bg_achievement_emblem);
                    }
                    emblemBGDrawable.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
                    emblemBGDrawable.draw(canvas);
                    ///绘制图片
                    float xInset = iconBounds.width() / 2 - emblemInset;
                    // Example: a 60px icon with an 11px inset (5.5dp at density 2) gets a
                    // half-width of 30 − 11 = 19, so it is drawn 38px wide around its center.
                    float yInset = iconBounds.height() / 2 - emblemInset;
                    drawable.setBounds((int) (iconBounds.centerX() - xInset), (int) (iconBounds.centerY() - yInset), (int) (iconBounds.centerX() + xInset), (int) (iconBounds.centerY() + yInset));
                } else {
                    drawable.setBounds((int) iconBounds.left, (int) iconBounds.top, (int) iconBounds.right, (int) iconBounds.bottom);
                }
                drawable.draw(canvas);
                ///绘制文字
                if (progress > 0.9f) {
                    // The label fades in over the last tenth of progress: 0.95 gives (0.05 × 10 ×
                    // 255) = 127 and 1 gives 255. textPaint is shared, so alpha is set again on
                    // every draw.
                    textPaint.setAlpha((int) ((progress - 0.9f) * 10 * 255));
                    canvas.drawText(text,
                            bounds.left + (bounds.width() - textWidth) / 2,
                            bounds.bottom + textTopMargin + baseLine,
                            textPaint
                    );
                }
            }
        }

        public void startDelayed(int delayMillis) {
            // Resetting to 0 hides the item until its first run after the delay.
            progress = 0;
            postDelayed(this, delayMillis);
        }

        @Override
        public void run() {
            // Adding 0.04 per frame reaches 1 in about 25 frames, where progress is clamped and
            // reposting stops.
            progress += 0.04f;
            if (progress > 1) {
                progress = 1;
            }
            ///计算图形的缩放
            bounds.set(initialBounds);
            iconBounds.set(initialIconBounds);
            // The overshoot curve briefly goes above 1, so tiles grow past full size and settle
            // back. Scaling about the tile center keeps the icon and the tile aligned.
            float scale = interpolator.getInterpolation(progress);
            matrix.setScale(scale, scale, bounds.centerX(), bounds.centerY());
            matrix.mapRect(bounds);
            matrix.mapRect(iconBounds);

            if (progress < 1.0f) {
                // Reposts for the next animation frame until done; invalidate still runs on the
                // final step, so the end state is drawn.
                postOnAnimation(this);
            }
            invalidate();
        }
    }
}
