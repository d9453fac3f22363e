/*
 * Plays a fading icon over this image view each time displayAnim is called. Styled attributes
 * supply a scale, an x/y offset and an optional drawable. BloodReduceAnimator centers the icon in
 * the view, applies the scale and offset, and then steps progress on each animation frame. Alpha
 * rises during the first half; during the second half alpha falls while the bounds drift up and
 * grow. onDraw draws the normal image first and the animator's icon on top.
 */
package com.prinerex.common.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.prinerex.R;

/**
 * 掉血时淡入淡出并上浮的图标动画
 */
public class BloodReduceImageView extends AppCompatImageView {
    private float scale;
    private float offsetX;
    private float offsetY;
    private BloodReduceAnimator runnable;
    private int drawableId;

    public BloodReduceImageView(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.BloodReduceImageView);
            // Values are read by index within the BloodReduceImageView styleable. Scale defaults
            // to 0.51 and the offsets to 0 when unset.
            scale = t.getFloat(2, 0.51f);
            offsetX = t.getDimension(0, 0);
            offsetY = t.getDimension(1, 0);
            drawableId = t.getResourceId(3, 0);
            t.recycle();
        } else
            scale = 0.51f;
    }

    public BloodReduceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BloodReduceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void displayAnim() {
        // The animator is built on first use and then reused; start recomputes its bounds, so size
        // changes since the last run are picked up.
        if (runnable == null) {
            runnable = new BloodReduceAnimator();
        }
        runnable.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first displayAnim, only the normal image is drawn.
        if (runnable != null) {
            runnable.draw(canvas);
        }
    }

    public class BloodReduceAnimator implements Runnable {
        public RectF bounds = new RectF();
        public Drawable drawable; //血条泄漏
        public float progress;
        public int alpha;
        public Matrix matrix;

        public BloodReduceAnimator() {
            // A drawable attribute of 0 falls back to the built-in reduce icon.
            if (drawableId == 0)
                drawable = getResources().getDrawable(R.mipmap.ic_blood_reduce);
            else {
                drawable = getResources().getDrawable(drawableId);
            }
            matrix = new Matrix();
            updateBounds();
        }

        public void draw(Canvas canvas) {
            drawable.setAlpha(alpha);
            drawable.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
            drawable.draw(canvas);
        }

        public final void updateBounds() {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();

            int viewWidth = getWidth();
            int left = (int) ((viewWidth - width) * 0.5f);
            int top = (int) ((viewWidth - height) * 0.5f);
            bounds.set(left, top, left + width, top + height);

            matrix.reset();
            // Scales about the icon's center first and then applies the offset, so offsets are not
            // scaled. For example, a 100px icon at scale 0.51 becomes 51px wide.
            matrix.postScale(scale, scale, bounds.centerX(), bounds.centerY());
            matrix.postTranslate(offsetX, offsetY);
            matrix.mapRect(bounds);
        }

        public void start() {
            progress = 0;
            updateBounds();
            // Dropping any pending callback first restarts a running animation, rather than
            // leaving two chains that would each step progress.
            removeCallbacks(this);
            post(this);
        }

        @Override
        public void run() {
            progress += 0.02f;
            // At about 0.02 per frame, each half lasts roughly 25 frames. Progress 0.25 gives
            // alpha 127 while fading in; progress 0.75 gives 255 − 0.25 × 510 = 127 while fading
            // out. During fade-out, each frame also moves the bounds up 4px and enlarges them by
            // 5% about their center, compounding because bounds are not reset.
            if (progress <= 0.5f) {
                alpha = (int) (progress * 255 * 2);
            } else if (progress <= 1) {
                alpha = (int) (255 - (progress - 0.5f) * 255 * 2);
                matrix.reset();
                matrix.postTranslate(0, -4);
                matrix.postScale(1.05f, 1.05f, bounds.centerX(), bounds.centerY());
                matrix.mapRect(bounds);
            } else if (progress > 1) {
                progress = 1;
            }

            // Reposting stops once progress reaches 1; the final invalidate draws the last state.
            if (progress < 1.0f) {
                postOnAnimation(this);
            }
            invalidate();
        }
    }
}
