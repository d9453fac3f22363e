/*
 * A custom View that draws a rounded track with one or more circular thumbs and turns taps and
 * drags along its axis into values between minValue and maxValue. init reads XML attributes and
 * creates one Thumb per slot. onMeasure sizes the track and places every thumb from its stored,
 * configured or evenly spaced value. onTouchEvent moves the nearest thumb, keeping it between its
 * neighbours. Each Thumb keeps a current, start and end rectangle: moveTo sets the end, and either
 * snaps to it or lets a ThumbAnimator step toward it. Values are always read back from the end
 * rectangle and reported to one optional listener.
 */
package com.prinerex.common.handwrite.extra;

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
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

import com.prinerex.R;

import java.util.ArrayList;
import java.util.List;

public class MultipleSliderSeekBar extends View {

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
     * 传递数值改变. <br/>
     */
    public interface OnProgressChangedListener {

        /**
         * Fired from Thumb.moveTo only when the value read from the thumb's new target differs
         * from its stored progress; fromUser is true for touch-driven moves.
         */
        void onProgressChanged(
                MultipleSliderSeekBar slider,
                int index,
                float progress,
                boolean fromUser);

        /**
         * Called on ACTION_DOWN once the nearest thumb has been picked and moved to the touch
         * point.
         */
        default void onStartTrackingTouch(
                MultipleSliderSeekBar slider, int index) {
        }

        /**
         * Called on ACTION_UP or ACTION_CANCEL with the index of the thumb that was being dragged.
         */
        default void onStopTrackingTouch(
                MultipleSliderSeekBar slider, int index) {
        }

    }

    /**
     * 单个滑块的位置动画. <br/>
     */
    public class ThumbAnimator implements Runnable {

        /**
         * The easing slows toward the end, so each frame covers less distance than the one before
         * it.
         */
        public ThumbAnimator(Thumb thumb) {
            this.thumb = thumb;
            interpolator = new DecelerateInterpolator(1.0f);
        }

        public final Interpolator interpolator;

        public final Thumb thumb;

        public static void startAnimation(ThumbAnimator that) {
            that.schedule();
        }

        public float fraction;

        /**
         * Resets to the first frame and drops any pending run, so a new target restarts the
         * animation from the thumb's current rectangle rather than adding a second chain of
         * frames.
         */
        public final void schedule() {
            fraction = 0;
            MultipleSliderSeekBar.this.removeCallbacks(this);
            MultipleSliderSeekBar.this.post(this);
        }

        @Override
        public void run() {
            // Steps by 0.1 per frame, so a move takes about ten frames; the clamp keeps float
            // error from overshooting 1.
            fraction += 0.1f;
            if (fraction > 1.0f) {
                fraction = 1.0f;
            }
            float progress = interpolator.getInterpolation(fraction);
            RectF startRect = Thumb.getStartRect(thumb);
            RectF endRect = Thumb.getEndRect(thumb);
            // Each edge is interpolated on its own, from startRect (where the thumb was when
            // moveTo ran) toward endRect (the target).
            float left = startRect.left + (endRect.left - startRect.left) * progress;
            float top = startRect.top + (endRect.top - startRect.top) * progress;
            float right = startRect.right + (endRect.right - startRect.right) * progress;
            float bottom = startRect.bottom + (endRect.bottom - startRect.bottom) * progress;
            RectF rectF = Thumb.getCurrentRect(thumb);
            rectF.set(left, top, right, bottom);
            MultipleSliderSeekBar.this.invalidate();
            // Schedules another frame until the final one, where currentRect has reached endRect
            // exactly.
            if (fraction < 1.0f) {
                MultipleSliderSeekBar.this.postOnAnimation(this);
            }
        }

    }

    /**
     * 单个滑块的对象. <br/>
     */
    public class Thumb {

        /**
         * in pixels
         */
        public final RectF currentRect, startRect, endRect;

        /**
         * paint object
         */
        public final Paint paint;

        /**
         * 滑块的值.
         */
        public float progress;

        /**
         * 所属滑块的索引值.
         */
        public final int index;

        public ThumbAnimator animator;

        /**
         * Reads the outer sliderSize, so thumbs have to be built after init has set it; the
         * rectangles start at the origin until onMeasure places them.
         */
        public Thumb(int index, int color) {
            this.index = index;

            // -1 marks a thumb that has no value yet; isUnset tests for it, and onMeasure then
            // gives the thumb its configured or evenly spaced value.
            this.progress = -1f;
            this.currentRect = new RectF();
            this.startRect = new RectF();
            this.endRect = new RectF();

            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            currentRect.set(0, 0, sliderSize, sliderSize);
            endRect.set(currentRect);
            startRect.set(currentRect);

            this.paint.setColor(color);
        }

        /**
         * 滑块的值. <br/>
         *
         * @param t
         *  滑块.
         *
         * @return 滑块的值.
         */
        public static float progressOf(final Thumb t) {
            return t.progress;
        }

        /**
         * 绘制滑块. <br/>
         *
         * @param t
         *  滑块目标.
         *
         * @param cvs
         *  画布.
         */
        public static void drawThumb(final Thumb t, final Canvas cvs) {
            t.drawOn(cvs);
        }

        /**
         * 设置滑块开始、结束位置. <br/>
         *
         * @param t
         *  滑块目标.
         *
         * @param x
         *  x坐标.
         *
         * @param isUserTouch
         *  是否用户手势.
         *
         * @param animate
         *  是否动画.
         */
        public static void setThumbPosition(
                final Thumb t,
                final float x,
                final boolean isUserTouch,
                final boolean animate) {

            t.moveTo(x, isUserTouch, animate);
        }

        /**
         * 获取滑块的次序索引. <br/>
         *
         * @param t
         *  滑块目标.
         *
         * @return 所属滑块.
         */
        public static int indexOf(final Thumb t) {

            return t.index;
        }

        public static float readValue(final Thumb t) {

            return t.getValue();
        }

        public static RectF getEndRect(final Thumb t) {
            return t.endRect;
        }

        public static RectF getStartRect(final Thumb t) {
            return t.startRect;
        }

        public static RectF getCurrentRect(final Thumb t) {
            return t.currentRect;
        }

        /**
         * 在画布上绘制自身.
         *
         * @param canvas
         *  画布.
         *
         */
        public final void drawOn(final Canvas canvas) {

            final float cx = currentRect.centerX();
            final float cy = currentRect.centerY();

            final float radius = currentRect.width() * 0.5f;

            canvas.drawCircle(cx, cy, radius, paint);
        }

        /**
         * Uses the drawn rectangle rather than the target, so during an animation this is the
         * on-screen centre; touch picking and the single-thumb progress fill both rely on it.
         */
        public float getPosition() {

            return isHorizontal()
                    ? currentRect.centerX()
                    : currentRect.centerY();
        }

        /**
         * 获取当前数值.
         *
         * @return 数值.
         */
        public final float getValue() {

            // Reads endRect, the target, so the value is final even while the thumb is still
            // animating. Before the first measure the track is empty, so the stored value, or the
            // one onMeasure would place, is returned.
            float result;

            // Before onMeasure the track has no length, so the value cannot come from geometry.
            // The order is: stored progress, then the configured value, then an even split, e.g.
            // two thumbs over 0..100 give 33.3 and 66.7.
            if ((isHorizontal() ? lineRect.width() : lineRect.height()) <= 0) {
                if (!isUnset()) {
                    return progress;
                }
                if (null != progressValues) {
                    return progressValues[index];
                }
                return minValue + (maxValue - minValue) / (items.size() + 1.0f) * (index + 1);
            }

            // With the track from sliderSize/2 to viewWidth - sliderSize/2, the thumb's left edge
            // measured from 0 equals its centre's distance along the track. Example: viewWidth
            // 220, slider 20, track width 200, endRect.left 50 gives 50/200 = 0.25, which is 25 on
            // a 0..100 range.
            if (isHorizontal()) {
                float offset = endRect.centerX();
                offset -= endRect.width() * 0.5f;

                result = offset / lineRect.width();
            } else {
                // Vertically the value grows upward, so the distance is measured from the bottom:
                // h minus the top edge. A top edge of 150 on a track of height 200 gives 0.25.
                float offset = lineRect.height() - endRect.centerY();
                offset += endRect.height() * 0.5f;

                result = offset / lineRect.height();
            }
            result = minValue + (maxValue - minValue) * (result);
            return result;
        }

        public boolean isUnset() {

            return progress == -1f;
        }

        /**
         * 设置当前数值.
         *
         * @param value
         *  数值.
         *
         * @param animate
         *  是否需要动画.
         */
        public void setValue(final float value, final boolean animate) {

            // This is the inverse of getValue. Value 25 on 0..100 with a track 200 wide gives an
            // offset of 50, then 60 after the half-slider shift, and that is the centre passed to
            // moveTo.
            if (isHorizontal()) {
                if (lineRect.width() > 0) {
                    float offset = (value - minValue)
                            * (lineRect.width())
                            / (maxValue - minValue);
                    offset += sliderSize * 0.5f; // 增加半个滑块的位置.

                    moveTo(offset, false, animate);
                }
            } else {
                if (lineRect.height() > 0) {
                    // Starting from maxValue turns the value into a distance from the top, so
                    // larger values sit higher.
                    float offset = (maxValue - value)
                            * (lineRect.height())
                            / (maxValue - minValue);

                    offset += sliderSize * 0.5f; // 增加半个滑块的位置

                    moveTo(offset, false, animate);
                }
            }
            // Always stores the value, even when the track is still empty and no move happened. It
            // overwrites the progress that moveTo derived from geometry, so the requested value is
            // what is kept.
            progress = value;
        }

        /**
         * x is the desired thumb centre along the axis, in view pixels; the cross-axis position
         * always centres the thumb in the view.
         */
        public final void moveTo(
                final float x,
                final boolean isUserTouch,
                final boolean animate) {

            final float left;
            final float top;
            if (isHorizontal()) {
                left = x - sliderSize * 0.5f;
                top = (viewHeight - sliderSize) * 0.5f;
            } else {
                left = (viewWidth - sliderSize) * 0.5f;
                top = x - sliderSize * 0.5f;
            }

            endRect.set(left, top, left + sliderSize, top + sliderSize);
            // The animation starts from wherever the thumb is drawn now, which may be partway
            // through an earlier animation.
            startRect.set(currentRect);

            if (animate) {
                if (null == animator) {
                    animator = new ThumbAnimator(this);
                }
                ThumbAnimator.startAnimation(animator);
            } else {
                currentRect.set(endRect);
                MultipleSliderSeekBar.this.invalidate();
            }

            // The value comes from endRect, so it is reported once, at the start of an animated
            // move, and not on every frame.
            final float v = getValue();
            if (null != changedListener) {
                if (v != progress) {
                    changedListener.onProgressChanged(MultipleSliderSeekBar.this, index, getValue(), isUserTouch);
                }
            }

            // Stored even with no listener, so the next comparison and the onMeasure reapply both
            // see the latest value.
            progress = v;
        }
    }

    /**
     * The full measured size of the view; moveTo uses it to centre thumbs across the axis.
     */
    private int viewWidth;
    private int viewHeight;
    // 进度条的粗细
    private float progressSize;
    // 滑块的尺寸
    private float sliderSize;

    /**
     * Ordered by index. Horizontally index 0 is leftmost; vertically index 0 is lowest, because
     * values grow upward.
     */
    private List<Thumb> items;

    // 当前手指触摸的那个Thumb
    private Thumb touchedItem;

    // 条状长度
    private RectF lineRect;

    // 进度长度
    private RectF progressRect;

    /**
     * 1 means horizontal; any other value lays the bar out vertically.
     */
    private int orientation;

    // 画笔
    private Paint linePaint;

    private float maxValue, minValue;

    private int progressColor;
    private int progressBGColor;

    private OnProgressChangedListener changedListener;

    /**
     * Initial values from XML, one per thumb; left null unless the attribute lists at least as
     * many numbers as there are thumbs.
     */
    private float[] progressValues;

    /**
     * Sets defaults in density-independent units, lets XML attributes override them, then builds
     * the thumbs last because Thumb reads sliderSize.
     */
    private void init(AttributeSet attributeSet) {

        final float dp = getResources().getDisplayMetrics().density;

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.lineRect = new RectF();

        this.maxValue = 100;
        this.minValue = 0;
        this.orientation = 1;
        this.progressColor = 0xffff0000;
        this.progressBGColor = 0xff888888;

        this.progressSize = 6f * dp;
        this.sliderSize = 20f * dp;

        int tsz = 1;
        int[] colors = null;

        if (null != attributeSet) {
            // The attributes are read by their position in R.styleable.MultipleSliderSeekBar, so
            // the index numbers below must follow the declaration order there.
            TypedArray ta = getContext().obtainStyledAttributes(attributeSet, R.styleable.MultipleSliderSeekBar);
            this.maxValue = ta.getFloat(0, 100f);
            this.minValue = ta.getFloat(1, 0f);
            this.orientation = ta.getInteger(2, 1);
            this.progressColor = ta.getColor(5, 0xffff0000);
            this.progressBGColor = ta.getColor(4, 0xff888888);
            this.progressSize = ta.getDimension(6, progressSize);
            this.sliderSize = ta.getDimension(9, sliderSize);
            tsz = ta.getInt(8, 1);
            String valStr = ta.getString(3);
            String colorStr = ta.getString(7);
            ta.recycle();

            if (null != valStr) {
                String[] ss = valStr.split(",");
                // Extra numbers are ignored. If there are fewer numbers than thumbs the whole list
                // is dropped and even spacing is used; an entry that is not a number throws
                // NumberFormatException.
                if (ss.length >= tsz) {
                    this.progressValues = new float[tsz];
                    for (int i = 0; i < tsz; i++) {
                        progressValues[i] = Float.parseFloat(ss[i]);
                    }
                }
            }

            if (null != colorStr) {
                String[] ss = colorStr.split(",");
                // Thumbs without a listed color get red; entries Color.parseColor cannot read
                // throw IllegalArgumentException.
                int ll = Math.max(ss.length, tsz);
                colors = new int[ll];
                for (int i = 0; i < ll; i++) {
                    if (i < ss.length) {
                        colors[i] = Color.parseColor(ss[i]);
                    } else {
                        colors[i] = 0xFFFF0000;
                    }
                }
            }

        }

        if (null == colors) {
            colors = new int[tsz];
            for (int i = 0; i < tsz; i++) {
                colors[i] = 0xFFFF0000;
            }
        }

        // The filled progress part is only drawn for a single thumb, so the rectangle exists only
        // then; onDraw checks the same condition before using it.
        if (1 == tsz) {
            progressRect = new RectF();
        }

        this.items = new ArrayList<>(tsz);

        for (int i = 0; i < tsz; i++) {
            Thumb thumb = new Thumb(i, colors[i]);
            items.add(thumb);
        }

    }

    private boolean isHorizontal() {
        return orientation == 1;
    }

    /**
     * 防止外层容器吞掉事件流. <br/>
     *
     * @param ev
     *  事件流.
     *
     * @return -
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on every event, so a scrolling parent cannot take over a drag partway through.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取最大可调节数值. <br/>
     *
     * @return -
     */
    public float getMax() {
        return this.maxValue;
    }

    /**
     * 获取最小可调节数值. <br/>
     *
     * @return -
     */
    public float getMin() {
        return this.minValue;
    }

    /**
     * 获取指定滑块的当前数值. <br/>
     *
     * @param index
     *  索引.
     *
     * @return 数值. 如果索引越界, 则返回-1.
     */
    public float getProgress(int index) {
        // An index outside the thumbs gives -1 rather than an exception.
        if (index < 0 || index >= items.size()) {
            return -1;
        } else {
            Thumb t = items.get(index);
            return Thumb.readValue(t);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        float diameter = isHorizontal() ? lineRect.height() : lineRect.width();
        float radius = 0.5f * diameter;

        linePaint.setColor(progressBGColor);
        canvas.drawRoundRect(this.lineRect, radius, radius, linePaint);

        // With one thumb the fill runs from the track start to its centre: the left end
        // horizontally, and vertically from the centre down to the bottom, which is where the
        // minimum lies.
        if (items.size() == 1) {
            float x = items.get(0).getPosition();
            this.progressRect.set(lineRect.left,
                    isHorizontal() ? lineRect.top : x,
                    isHorizontal() ? x : lineRect.right,
                    lineRect.bottom);
            linePaint.setColor(progressColor);
            canvas.drawRoundRect(this.progressRect, radius, radius, linePaint);
        }

        for (Thumb t : items) {
            Thumb.drawThumb(t, canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Uses the spec sizes directly, whatever the mode, so the view fills the space it is
        // offered.
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (isHorizontal()) {
            // The track is inset by half a thumb at both ends, so a thumb at the minimum or
            // maximum stays fully inside the view.
            float offy = (viewHeight - progressSize) * 0.5f;
            lineRect.set(sliderSize * 0.5f,
                    offy,
                    viewWidth - sliderSize * 0.5f,
                    offy + progressSize);

            // Every thumb is placed again on each measure, so thumbs that already have a value
            // keep it after a size change while their pixel positions are recomputed.
            for (int i = 0; i < items.size(); i++) {
                Thumb t = items.get(i);
                if (t.isUnset()) {
                    float pos;
                    if (null != progressValues) {
                        pos = progressValues[i];
                    } else {
                        // Splits the range into size+1 equal gaps: three thumbs over 0..100 land
                        // at 25, 50 and 75.
                        float step = (maxValue - minValue) / (items.size() + 1.0f);
                        pos = minValue + step * (i + 1);
                    }
                    t.setValue(pos, false);
                } else {
                    t.setValue(Thumb.progressOf(t), false);
                }
            }
        } else {
            float offx = (viewWidth - progressSize) * 0.5f;
            lineRect.set(offx,
                    sliderSize * 0.5f,
                    offx + progressSize,
                    viewHeight - sliderSize * 0.5f);

            for (int i = 0; i < items.size(); i++) {
                Thumb t = items.get(i);
                if (t.isUnset()) {
                    float pos;
                    if (null != progressValues) {
                        pos = progressValues[i];
                    } else {
                        float step = (maxValue - minValue) / (items.size() + 1.0f);
                        pos = minValue + step * (i + 1);
                    }
                    t.setValue(pos, false);
                } else {
                    t.setValue(Thumb.progressOf(t), false);
                }
            }
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // One coordinate is enough, since both the thumbs and the track lie along a single axis.
        float x = isHorizontal() ? event.getX() : event.getY();

        switch (event.getAction()) {
            // Ends the drag; the stop callback only fires if ACTION_DOWN had found a thumb.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (null != touchedItem) {
                    if (null != changedListener) {
                        changedListener.onStopTrackingTouch(MultipleSliderSeekBar.this, Thumb.indexOf(touchedItem));
                    }
                }
                touchedItem = null;
            }
                break;

            case MotionEvent.ACTION_DOWN: {
                // 寻找触摸下的thumb
                // 找到位置最接近的thumb

                float nearest = Integer.MAX_VALUE;
                // Picks the thumb whose drawn centre is closest to the touch; on a tie the earlier
                // index wins, because only a strictly smaller distance replaces it.
                for (Thumb t : items) {
                    float offs = Math.abs(t.getPosition() - x);
                    if (offs < nearest) {
                        touchedItem = t;
                        nearest = offs;
                    }
                }


                if (null != touchedItem) {
                    // A tap is clamped only to the track ends, not to the neighbouring thumbs, and
                    // the thumb jumps there without animation.
                    if (x < (sliderSize * 0.5f)) {
                        x = sliderSize * 0.5f;
                    } else {
                        if (isHorizontal()) {
                            if (x > lineRect.right) {
                                x = lineRect.right;
                            }
                        } else {
                            if (x > lineRect.bottom) {
                                x = lineRect.bottom;
                            }
                        }
                    }
                    Thumb.setThumbPosition(touchedItem, x, true, false);

                    if (null != changedListener) {
                        changedListener.onStartTrackingTouch(MultipleSliderSeekBar.this, Thumb.indexOf(touchedItem));
                    }
                }
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                if (null != touchedItem) {
                    final int i = Thumb.indexOf(touchedItem);

                    // While dragging, the thumb is kept between its neighbours' targets, with the
                    // gap set in getStartRange and getEndRange.
                    final float s = getStartRange(i);
                    final float e = getEndRange(i);

                    if (x < s) x = s;
                    else if (x > e) x = e;

                    Thumb.setThumbPosition(touchedItem, x, true, false);
                }
            }
            break;

            default:
                break;
        }
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * 获取滑块的有效活动范围的开始位置. <br/>
     *
     * @param i
     *  滑块索引.
     *
     * @return 范围起始位置.
     */
    private float getStartRange(final int i) {
        return isHorizontal() ? startX4Horizontal(i) : startY4Vertical(i);
    }

    /**
     * 获取滑块的有效活动范围的结束位置. <br/>
     *
     * @param i
     *  滑块索引.
     *
     * @return 范围结束位置.
     */
    private float getEndRange(final int i) {
        return isHorizontal() ? endX4Horizontal(i) : endY4Vertical(i);
    }

    /**
     * Horizontally the lower limit is the previous thumb's right edge plus half a slider, so the
     * centres stay at least one slider apart; the first thumb can go down to the track start.
     */
    private float startX4Horizontal(int index) {
        if (0 == index) {
            return sliderSize * 0.5f;
        } else {
            return Thumb.getEndRect(items.get(index - 1)).right + sliderSize * 0.5f;
        }
    }
    private float endX4Horizontal(int index) {
        if (index == this.items.size() - 1) {
            return this.lineRect.right;
        } else {
            // Mirrors the lower limit using the next thumb's left edge; the last thumb can reach
            // the track end.
            return Thumb.getEndRect(this.items.get(index + 1)).left - sliderSize * 0.5f;
        }
    }

    /**
     * Vertically the order is reversed: the thumb above index i is index+1, so its bottom edge
     * sets the upper screen limit.
     */
    private float startY4Vertical(int index) {
        if (this.items.size() - 1 == index) {
            return sliderSize * 0.5f;
        } else {
            return Thumb.getEndRect(this.items.get(index + 1)).bottom + sliderSize * 0.5f;
        }
    }
    private float endY4Vertical(int index) {
        // Index 0 sits lowest and can move down to the track bottom; every other thumb stays above
        // the top edge of the thumb below it.
        if (0 == index) {
            return this.lineRect.bottom;
        } else {
            return Thumb.getEndRect(this.items.get(index - 1)).top - sliderSize * 0.5f;
        }
    }

    /**
     * 注册变化监听. <br/>
     *
     * @param listener
     *  监听器.
     */
    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.changedListener = listener;
    }

    /**
     * Animates by default.
     */
    public void setProgress(int index, float value) {
        this.setProgress(index, value, true);
    }

    public void setProgress(int index, float value, boolean animate) {
        if (index < 0 || index >= this.items.size()) return;
        // Out-of-range indices and values are ignored silently rather than clamped.
        if (value < this.minValue || value > this.maxValue) return;
        Thumb t = this.items.get(index);
        t.setValue(value, animate);
    }

}
