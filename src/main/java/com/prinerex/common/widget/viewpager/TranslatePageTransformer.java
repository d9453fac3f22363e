/*
 * Shifts each ViewPager page vertically by an amount proportional to its distance from the center
 * page, capped at one page away.
 */
package com.prinerex.common.widget.viewpager;

import android.os.Build;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

public class TranslatePageTransformer implements ViewPager.PageTransformer {

    /**
     * 下一页相对上一页上下移动的距离
     */
    private float DISTANCE_Y = 0.0f;

    public TranslatePageTransformer(float DISTANCE_Y) {
        this.DISTANCE_Y = DISTANCE_Y;
    }

    @Override
    public void transformPage(View page, float position) {
        // The unclamped value picks the sign branch below, while only position is clamped to [-1,
        // 1].
        final float normalizedposition = position;
        if (normalizedposition < -1) {
            position = -1;
        } else if (normalizedposition > 1) {
            position = 1;
        }
        // Both branches give -DISTANCE_Y times the distance from center; with 100, position -0.5
        // and position 0.5 both give -50.
        if (normalizedposition < 0) {
            page.setTranslationY(DISTANCE_Y * position);
        } else {
            page.setTranslationY(-DISTANCE_Y * position);
        }
        // Below API 19 the parent is re-laid out after translating
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            page.getParent().requestLayout();
        }
    }
}
