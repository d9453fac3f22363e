/*
 * Scales each ViewPager page by how far it sits from the center page, so the centered page is full
 * size and its neighbors shrink linearly down to MIN_SCALE.
 */
package com.prinerex.common.widget.viewpager;

import android.os.Build;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    private float MIN_SCALE = 0.9f;/*缩放比*/

    public ScalePageTransformer() {
        this(0.9f);
    }

    public ScalePageTransformer(float minScale) {
        MIN_SCALE = minScale;
    }

    @Override
    public void transformPage(View view, float position) {
        //-   | - 0 + | +
        if (position < -1) {
            // Pages more than one page away are treated as exactly one away, so they stay at
            // MIN_SCALE.
            position = -1;
        } else if (position > 1) {
            position = 1;
        }
        // scale is 1 at position 0 and falls to 0 at either edge; position -0.25 gives 0.75.
        float scale = position < 0 ? 1f + position : 1f - position;
        float slope = (1 - MIN_SCALE) / 1;
        //一个公式
        //y = kx + b
        float scaleValue = MIN_SCALE + scale * slope;
        // With MIN_SCALE 0.9 and position 0.5: 0.9 + 0.5 * 0.1 = 0.95.
        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);
        // Below API 19 the parent is re-laid out after scaling
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.getParent().requestLayout();
        }
    }
}
