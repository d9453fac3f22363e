/*
 * Draws a track with one or more round sliders, horizontal or vertical, and lets the user drag
 * each one to pick a value between minValue and maxValue. onMeasure sizes the track from the
 * view's thickness and places each slider from its stored value, or spreads unset sliders evenly.
 * onDraw then paints the track and the sliders. A touch press picks the nearest slider and later
 * moves drag it, keeping it between its neighbours. Each SliderItem converts between its value and
 * its circle's pixel bounds and reports every move to the optional listener.
 */
package com.prinerex.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.prinerex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MultipleSliderSeekBar extends View {

    /**
     * Position in this list equals each slider's index, as built in init and setSliderCount; the
     * neighbour lookups in getStartRange and getEndRange depend on that.
     */
    public List<SliderItem> items;

    public float minValue;
    public float maxValue;
    public RectF lineRect;
    public Paint linePaint;
    /**
     * Slider picked on ACTION_DOWN and moved by later ACTION_MOVE events; cleared on ACTION_UP or
     * ACTION_CANCEL.
     */
    public SliderItem touchedItem;
    /**
     * Track thickness and slider radius are both set in onMeasure from the view's cross size, at
     * 20% and 40% of it, so a slider's diameter is 80% of that size.
     */
    public float lineSize;
    public float sliderR;
    /**
     * Kept from onMeasure so setPosition can stretch each slider's bounds across the whole cross
     * axis.
     */
    public int viewWidth;
    public int viewHeight;

    public OnProgressChangedListener changedListener;
    // 1 = horizontal, anything else = vertical
    public int orientation;

    public MultipleSliderSeekBar(Context context) {
        super(context);
        init(null);
    }

    public MultipleSliderSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MultipleSliderSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Largest allowed center for slider i while dragging. Horizontally it is the track's right end
     * for the last slider, else the next slider's left edge minus the radius, so two centers stay
     * at least two radii apart and circles can touch but not overlap. Vertically index 0 sits
     * lowest, so the limit comes from the track bottom or from the previous slider's top.
     */
    private float getEndRange(int i) {
        if (isHorizontal()) {
            if (i == items.size() - 1) {
                return lineRect.right;
            } else {
                return SliderItem.getBounds(items.get(i + 1)).left - sliderR;
            }
        } else {
            if (i == 0) {
                return lineRect.bottom;
            } else {
                return SliderItem.getBounds(items.get(i - 1)).top - sliderR;
            }
        }
    }

    /**
     * Smallest allowed center, mirroring getEndRange. With radius 20 and a left neighbour centered
     * at 120, that neighbour's right edge is 140 and this returns 160. The first slider
     * horizontally, or the last vertically, stops at sliderR, the track's start.
     */
    private float getStartRange(int index) {
        if (isHorizontal()) {
            if (index == 0) {
                return sliderR;
            } else {
                return SliderItem.getBounds(items.get(index - 1)).right + sliderR;
            }
        } else {
            if (index == items.size() - 1) {
                return sliderR;
            } else {
                return SliderItem.getBounds(items.get(index + 1)).bottom + sliderR;
            }
        }
    }

    /**
     * Sets defaults (range 0 to 100, horizontal, one slider), overrides them from XML attributes
     * read by position in the styleable array, then builds the sliders.
     */
    private void init(AttributeSet attrs) {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.GRAY);
        linePaint.setTextSize(40);
        lineRect = new RectF();
        maxValue = 100;
        minValue = 0;
        orientation = 1;
        int num = 1;

        if (attrs != null) {
            TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.MultipleSliderSeekBar);
            maxValue = arr.getFloat(0, 100f);
            minValue = arr.getFloat(1, 0f);
            orientation = arr.getInteger(2, 1);
            num = arr.getInt(3, 1);
            arr.recycle();
        }

        // Sliders start unset, so the first onMeasure spreads them evenly.
        items = new ArrayList<>(num);
        for (int i = 0; i < num; i++) {
            SliderItem item = new SliderItem(i);
            items.add(item);
        }
    }

    public float getMax() {
        return maxValue;
    }

    public float getMin() {
        return minValue;
    }

    /**
     * Returns -1 for an index outside the list; otherwise the value is computed from the slider's
     * current pixel position, not from its stored field.
     */
    public float getProgress(int index) {
        if (index < 0 || index >= items.size()) return -1;
        return items.get(index).getProgress();
    }

    private boolean isHorizontal() {
        return orientation == 1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A corner radius of half the thickness gives the track rounded ends; sliders are drawn
        // after it so they sit on top, later ones over earlier ones.
        canvas.drawRoundRect(lineRect, lineSize * 0.5f, lineSize * 0.5f, linePaint);
        for (SliderItem item : items) {
            SliderItem.drawItem(item, canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Spacing for unset sliders with equal margins: three sliders over 0..100 give step 25 and
        // values 25, 50 and 75.
        float step = (maxValue - minValue) / (items.size() + 1);

        if (isHorizontal()) {
            lineSize = viewHeight * 0.2f;
            sliderR = viewHeight * 0.4f;

            // The track is inset by the radius at each end, so a slider centered at either end
            // stays fully inside the view.
            lineRect.set(sliderR, (viewHeight - lineSize) * 0.5f, viewWidth - sliderR, (viewHeight + lineSize) * 0.5f);

            for (int i = 0; i < items.size(); i++) {
                SliderItem item = items.get(i);
                if (item.isUnset()) {
                    item.setProgress(minValue + step * (i + 1));
                } else {
                    // Re-applying the stored value recomputes the pixel position for the new size,
                    // since setProgress skips positioning while the track has no length.
                    item.setProgress(SliderItem.getStoredProgress(item));
                }
            }
        } else {
            lineSize = viewWidth * 0.2f;
            sliderR = viewWidth * 0.4f;

            lineRect.set((viewWidth - lineSize) * 0.5f, sliderR, (viewWidth + lineSize) * 0.5f, viewHeight - sliderR);

            for (int i = 0; i < items.size(); i++) {
                SliderItem item = items.get(i);
                if (item.isUnset()) {
                    item.setProgress(minValue + step * (i + 1));
                } else {
                    item.setProgress(SliderItem.getStoredProgress(item));
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Holds the coordinate along the slider axis, which is Y when vertical.
        float x;
        if (isHorizontal()) {
            x = event.getX();
        } else {
            x = event.getY();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Picks the slider whose center is closest along the axis; on a tie the earlier
                // one wins because the comparison is strict.
                float min = Integer.MAX_VALUE;
                for (SliderItem item : items) {
                    float itemMin = Math.abs(item.getCenter() - x);
                    if (itemMin < min) {
                        min = itemMin;
                        touchedItem = item;
                    }
                }

                if (touchedItem != null){
                    // On press the position is clamped only to the track's ends, not to
                    // neighbours; neighbour limits apply from the first ACTION_MOVE.
                    if (x < sliderR) {
                        x = sliderR;
                    } else if (isHorizontal()) {
                        if (x > lineRect.right) x = lineRect.right;
                    } else {
                        if (x > lineRect.bottom) x = lineRect.bottom;
                    }
                    // Passing true stores the value derived from the new pixel position and
                    // reports it as coming from the user.
                    touchedItem.setPosition(x,true);
                    if (changedListener != null) {
                        changedListener.onStartTrackingTouch(this, SliderItem.getIndex(touchedItem));
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchedItem != null) {
                    int index = SliderItem.getIndex(touchedItem);
                    // Limits come from the neighbours' current bounds, so sliders keep their order
                    // while dragging.
                    float startRange = getStartRange(index);
                    float endRange = getEndRange(index);
                    if (x < startRange) {
                        x = startRange;
                    } else if (x > endRange) {
                        x = endRange;
                    }
                    touchedItem.setPosition(x,true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchedItem != null && changedListener != null) {
                    changedListener.onStopTrackingTouch(this, SliderItem.getIndex(touchedItem));
                }
                touchedItem = null;
                break;
        }
        // Always consumes the event, so the later MOVE and UP events of the gesture reach this
        // view.
        return true;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    /**
     * Silently ignores an index outside the list or a value outside minValue..maxValue.
     */
    public void setProgress(int index, float progress) {
        if (index >= 0 && index < items.size() && progress >= minValue && progress <= maxValue) {
            items.get(index).setProgress(progress);
        }
    }

    /**
     * Replaces every slider when the count changes, dropping stored values and colours. The new
     * sliders are unset, so the layout requested here spreads them evenly. The same count does
     * nothing.
     */
    public void setSliderCount(int num) {
        if (items.size() != num) {
            items.clear();
            for (int i = 0; i < num; i++) {
                items.add(new SliderItem(i));
            }
            requestLayout();
            invalidate();
        }
    }

    /**
     * onProgressChanged fires on every position change, from touch (fromUser true) and from
     * setProgress or layout (false); the start and stop callbacks come only from touch.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(MultipleSliderSeekBar sliderItem, int index, float progress, boolean fromUser);

        void onStartTrackingTouch(MultipleSliderSeekBar sliderItem, int index);

        void onStopTrackingTouch(MultipleSliderSeekBar sliderItem, int index);
    }

    /**
     * Implements every callback as a no-op, so a subclass can override only the ones it needs.
     */
    public static class EmptyProgressChangedListener implements OnProgressChangedListener {

        @Override
        public void onStartTrackingTouch(MultipleSliderSeekBar sliderItem, int index) {

        }

        @Override
        public void onProgressChanged(MultipleSliderSeekBar sliderItem, int index, float progress, boolean fromUser) {

        }

        @Override
        public void onStopTrackingTouch(MultipleSliderSeekBar sliderItem, int index) {

        }
    }

    /**
     * One slider, holding its value in progress and its circle's bounds, kept in step by
     * setProgress (value to pixels) and setPosition (pixels to value). Its positions depend on the
     * outer view's radius, track and sizes set in onMeasure.
     */
    public class SliderItem {

        public final RectF bounds;
        public final Paint paint;
        public final int index;
        public float progress;

        public SliderItem(int i) {
            index = i;
            // -1 marks the value as unset; isUnset tests exactly that value, so onMeasure replaces
            // it with an evenly spaced default.
            progress = -1;
            bounds = new RectF();
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Random random = new Random();
            // Each slider gets a random opaque colour when built.
            paint.setColor(Color.argb(255, random.nextInt(255), random.nextInt(255), random.nextInt(255)));
        }

        public static float getStoredProgress(SliderItem item) {
            return item.progress;
        }

        public static int getIndex(SliderItem sliderItem) {
            return sliderItem.index;
        }

        public static RectF getBounds(SliderItem sliderItem) {
            return sliderItem.bounds;
        }

        public static void drawItem(SliderItem item, Canvas canvas) {
            item.drawSlider(canvas);
        }

        public float getCenter() {
            if (isHorizontal()) {
                return bounds.centerX();
            } else {
                return bounds.centerY();
            }
        }

        public boolean isUnset() {
            return progress == -1;
        }

        public final void drawSlider(Canvas canvas) {
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), sliderR, paint);
        }

        /**
         * Centers the bounds at pos along the axis, spanning the full cross size. With notify true
         * the value is recomputed from the new bounds and stored. Either way the view redraws and
         * the listener gets the value, with notify passed as fromUser.
         */
        public void setPosition(float pos, boolean notify) {
            if (isHorizontal()) {
                bounds.set(pos - sliderR, 0, pos + sliderR, viewHeight);
            } else {
                bounds.set(0, pos - sliderR, viewWidth, pos + sliderR);
            }
            if (notify) {
                progress = getProgress();
            }
            invalidate();
            if (changedListener != null) {
                changedListener.onProgressChanged(MultipleSliderSeekBar.this, index, getProgress(), notify);
            }
        }


        /**
         * Converts the center back to a value. Horizontally, a center of 120 with radius 20 on a
         * 400-wide track gives 100/400 = 0.25, which is 25 in 0..100.
         */
        public float getProgress() {
            float percent;
            if (isHorizontal()) {
                float left = bounds.centerX() - sliderR;
                percent = left / lineRect.width();
            } else {
                // Inverse of setProgress. With a height of 500 and sliderR 20, a center at 395
                // gives larger 105, then 125, which is 0.25, so the value is 25 in 0..100.
                float larger = lineRect.height() - bounds.centerY();
                float smaller = larger + sliderR;
                percent = smaller / lineRect.height();
            }
            return minValue + (maxValue - minValue) * percent;
        }

        /**
         * Stores the value first, then turns it into a center. Horizontally this is sliderR plus
         * the track width scaled by progress - min, so 25 in 0..100 on a 400-wide track with
         * radius 20 gives 120. Vertically it scales max - progress, so larger values sit higher.
         * With no track length yet the pixel step is skipped and onMeasure applies the value
         * later.
         */
        public void setProgress(float progress) {
            this.progress = progress;

            if (isHorizontal()) {
                if (lineRect.width() > 0) {
                    float pos = sliderR + lineRect.width() / (maxValue - minValue) * (progress - minValue);
                    setPosition(pos, false);
                }
            } else {
                if (lineRect.height() > 0) {
                    float rel = sliderR + lineRect.height() / (maxValue - minValue) * (maxValue - progress);
                    setPosition(rel, false);
                }
            }
        }
    }
}
