// Stand-in for QsBase's CirclePageIndicator (no registry serves QsBase), written from the
// project's callers: a row of dots, one for each page of a ViewPager (one lap of an
// InfinitePagerAdapter), the current one filled.
package com.garletix.qsbase.common.widget.viewpager.autoscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private ViewPager pager;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 8 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        if (pager == viewPager) {
            notifyDataSetChanged();
            return;
        }
        if (pager != null) pager.removeOnPageChangeListener(this);
        pager = viewPager;
        if (pager != null) pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    public void updateView() {
        notifyDataSetChanged();
    }

    public int getCount() {
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter instanceof InfinitePagerAdapter) return ((InfinitePagerAdapter) adapter).getRealCount();
        return adapter == null ? 0 : adapter.getCount();
    }

    public int getCurrentIndex() {
        int count = getCount();
        return count == 0 ? 0 : pager.getCurrentItem() % count;
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override protected void onDraw(@NonNull Canvas canvas) {
        int count = getCount();
        if (count == 0) return;
        float total = count * 2 * radius + (count - 1) * gap;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int current = getCurrentIndex();
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(x, cy, radius, paint);
            x += 2 * radius + gap;
        }
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override public void onPageSelected(int position) {
        invalidate();
    }

    @Override public void onPageScrollStateChanged(int state) {
    }
}
