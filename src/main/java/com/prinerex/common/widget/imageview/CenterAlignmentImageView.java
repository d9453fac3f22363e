/*
 * Draws its background and its image centered in the view, shrinking both by one shared factor
 * when either is larger than the view. The background setters are overridden so they only store
 * the drawable, which onDraw then paints instead of View. onDraw skips the ImageView drawing path.
 * On every frame it calls setScale to derive both bounds from intrinsic sizes, then draws the
 * background and then the image.
 */
package com.prinerex.common.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

//    当背景图或者内容图片比控件大的时候，应当缩放。
public class CenterAlignmentImageView extends AppCompatImageView {
    /**
     * Background kept here instead of on View, and drawn under the image in onDraw.
     */
    private Drawable background;

    public CenterAlignmentImageView(Context context) {
        super(context);
    }

    public CenterAlignmentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterAlignmentImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setScale(Drawable background, Drawable drawable) {
        // Scale stays at 1 unless something overflows, and any overflow ratio is above 1, so
        // drawables are shrunk but never enlarged.
        float scale = 1;
        int maxWidth;
        int maxHeight;
        int currentWidth;
        int currentHeight;
        if (background != null) {
            maxWidth = background.getIntrinsicWidth();
            maxHeight = background.getIntrinsicHeight();
            if (maxWidth > getWidth() || maxHeight > getHeight()) {
                // Takes the larger overflow ratio so the background fits in both width and height.
                scale = Math.max(maxWidth * 1f / getWidth(), maxHeight * 1f / getHeight());
            }
        }

        if (drawable != null) {
            currentWidth = drawable.getIntrinsicWidth();
            currentHeight = drawable.getIntrinsicHeight();
            if (currentWidth > getWidth() || currentHeight > getHeight()) {
                float dx = currentWidth * 1f / getWidth();
                float dy = currentHeight * 1f / getHeight();
                // Both drawables share the largest ratio, so they keep their relative size.
                // Example: a 100×100 view with a 200×150 background and a 50×50 image gives scale
                // 2. The background is then drawn 100×75 with a top of 12, and the image 25×25 at
                // left and top 37.
                scale = Math.max(Math.max(dx, dy), scale);
            }
        }


        ///进行缩放
        if (background != null) {
            maxWidth = background.getIntrinsicWidth();
            maxHeight = background.getIntrinsicHeight();
            int maxWidthAfterScale = (int) (maxWidth / scale);
            int maxHeightAfterScale = (int) (maxHeight / scale);
            background.setBounds((getWidth() - maxWidthAfterScale) / 2,
                    (getHeight() - maxHeightAfterScale) / 2,
                    (getWidth() - maxWidthAfterScale) / 2 + maxWidthAfterScale,
                    (getHeight() - maxHeightAfterScale) / 2 + maxHeightAfterScale);
        }
        if (drawable != null) {
            currentWidth = drawable.getIntrinsicWidth();
            currentHeight = drawable.getIntrinsicHeight();
            int currentWidthAfterScale = (int) (currentWidth / scale);
            int currentHeightAfterScale = (int) (currentHeight / scale);

            drawable.setBounds((getWidth() - currentWidthAfterScale) / 2,
                    (getHeight() - currentHeightAfterScale) / 2,
                    (getWidth() - currentWidthAfterScale) / 2 + currentWidthAfterScale,
                    (getHeight() - currentHeightAfterScale) / 2 + currentHeightAfterScale);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until the view has a size, since the ratios divide by width and height.
        if (getWidth() > 0 && getHeight() > 0) {
            Drawable drawable = getDrawable();
            // Recomputed on every draw, so resizes and newly set drawables take effect without
            // other hooks.
            setScale(background, drawable);
            if (background != null) {
                background.draw(canvas);
            }
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // Not passed to super, so View neither draws this background nor sizes itself by it.
        this.background = background;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        this.background = background;
    }

    @Override
    public void setBackgroundResource(int resid) {
        this.background = getResources().getDrawable(resid);
    }
}
