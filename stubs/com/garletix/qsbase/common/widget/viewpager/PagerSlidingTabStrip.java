// Stand-in for QsBase's PagerSlidingTabStrip (no registry serves QsBase), written from the
// project's callers and its own TabStripParams: a scrolling row of tabs, one for each page of a
// ViewPager, that selects the page on a click and follows the pager with its indicator. A pager
// adapter that implements CustomTabProvider gives its own tab views.
package com.garletix.qsbase.common.widget.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Implemented by a pager adapter whose tabs are views of its own rather than titles. */
    public interface CustomTabProvider {
        View getCustomTabView(ViewGroup parent, int position);

        void onTabSelectChanged(View tab, int position, boolean selected);
    }

    /** Told of a tab click before the pager moves to that tab's page. */
    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private final TabStripParams params;
    private final LinearLayout   tabsContainer;
    private final Paint          paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF          rect  = new RectF();
    private final PageListener   pageListener = new PageListener();
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override public void onChanged() {
            notifyDataSetChanged();
        }
    };

    private ViewPager    pager;
    private OnTabClickListener tabClickListener;
    private PagerAdapter observedAdapter;
    private int          currentPosition;
    private float        currentPositionOffset;
    private int          selectedPosition;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        params = new TabStripParams(context, attrs);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
    }

    public void setViewPager(ViewPager pager) {
        if (this.pager != null) this.pager.removeOnPageChangeListener(pageListener);
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /** Builds the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        if (pager == null) return;
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != observedAdapter) {
            if (observedAdapter != null) observedAdapter.unregisterDataSetObserver(adapterObserver);
            observedAdapter = adapter;
            if (adapter != null) adapter.registerDataSetObserver(adapterObserver);
        }
        tabsContainer.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab;
            if (adapter instanceof CustomTabProvider) {
                tab = ((CustomTabProvider) adapter).getCustomTabView(tabsContainer, i);
            } else {
                TextView text = new TextView(getContext());
                CharSequence title = adapter.getPageTitle(i);
                text.setText(title == null ? "" : title);
                text.setGravity(Gravity.CENTER);
                text.setSingleLine();
                tab = text;
            }
            final int position = i;
            tab.setFocusable(true);
            tab.setOnClickListener(v -> {
                if (tabClickListener != null) tabClickListener.onTabClick(position);
                if (pager != null) pager.setCurrentItem(position);
            });
            tabsContainer.addView(tab);
        }
        currentPosition = selectedPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        updateTabStyles();
        post(() -> scrollToChild(currentPosition, 0));
    }

    private void updateTabStyles() {
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            boolean selected = i == selectedPosition;
            LinearLayout.LayoutParams lp = params.isShouldExpand()
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.setMargins((int) params.getTabMarginLeft(), (int) params.getTabMarginTop(), (int) params.getTabMarginRight(), (int) params.getTabMarginBottom());
            tab.setLayoutParams(lp);
            tab.setPadding((int) params.getTabPaddingLeft(), (int) params.getTabPaddingTop(), (int) params.getTabPaddingRight(), (int) params.getTabPaddingBottom());
            int background = selected && params.getSelectedItemBackground() != 0 ? params.getSelectedItemBackground() : params.getItemBackground();
            if (background != 0) tab.setBackgroundResource(background);
            else if (params.getSelectedItemBackground() != 0) tab.setBackground(null);
            if (adapter instanceof CustomTabProvider) {
                ((CustomTabProvider) adapter).onTabSelectChanged(tab, i, selected);
            } else if (tab instanceof TextView) {
                TextView text = (TextView) tab;
                text.setAllCaps(params.isTextAllCaps());
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? params.getSelectedTabTextSize() : params.getTabTextSize());
                text.setTextColor(selected ? params.getSelectedTabTextColor() : params.getTabTextColor());
                text.setTypeface(selected ? params.getSelectedTabTypeface() : params.getTabTypeface(),
                        selected ? params.getSelectedTabTypefaceStyle() : params.getTabTypefaceStyle());
            }
        }
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) return;
        int newScrollX = tab.getLeft() + offset;
        if (position > 0 || offset > 0) newScrollX -= (int) params.getScrollOffset();
        scrollTo(newScrollX, 0);
    }

    /** Left and right of the indicator under one tab. */
    private void indicatorBounds(View tab, float[] out) {
        float width = params.getIndicatorWidth();
        float left = tab.getLeft(), right = tab.getRight();
        if (width == TabStripParams.SIZE_WRAP_CONTENT) {
            left += tab.getPaddingLeft();
            right -= tab.getPaddingRight();
        } else if (width >= 0) {
            float center = (left + right) / 2f;
            left = center - width / 2f;
            right = center + width / 2f;
        }
        out[0] = left;
        out[1] = right;
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (isInEditMode() || count == 0) return;
        int height = getHeight();

        if (params.getDividerWidth() > 0 && params.getDividerColor() != 0) {
            paint.setColor(params.getDividerColor());
            float dividerHeight = params.getDividerHeight() > 0 ? params.getDividerHeight() : height;
            for (int i = 0; i < count - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                float x = tab.getRight();
                canvas.drawRect(x - params.getDividerWidth() / 2f, (height - dividerHeight) / 2f,
                        x + params.getDividerWidth() / 2f, (height + dividerHeight) / 2f, paint);
            }
        }

        View current = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
        if (current == null) return;
        float[] bounds = new float[2];
        indicatorBounds(current, bounds);
        float left = bounds[0], right = bounds[1];
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            indicatorBounds(tabsContainer.getChildAt(currentPosition + 1), bounds);
            left = currentPositionOffset * bounds[0] + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * bounds[1] + (1f - currentPositionOffset) * right;
        }
        float indicatorHeight = params.getIndicatorHeight();
        if (indicatorHeight < 0) indicatorHeight = current.getHeight();
        if (indicatorHeight == 0 || right <= left) return;
        if (params.getIndicatorStyle() == TabStripParams.STYLE_BEHIND_TEXT) {
            float top = current.getTop() + (current.getHeight() - indicatorHeight) / 2f;
            rect.set(left, top, right, top + indicatorHeight);
        } else {
            rect.set(left, height - indicatorHeight, right, height);
        }
        Drawable drawable = params.getIndicatorDrawable();
        if (drawable != null) {
            drawable.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
            drawable.draw(canvas);
        } else if (params.getIndicatorColor() != 0) {
            paint.setColor(params.getIndicatorColor());
            canvas.drawRoundRect(rect, params.getIndicatorCorner(), params.getIndicatorCorner(), paint);
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public LinearLayout getTabsContainer() {
        return tabsContainer;
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            invalidate();
        }

        @Override public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabStyles();
        }

        @Override public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) scrollToChild(pager.getCurrentItem(), 0);
        }
    }

    public void setTextSize(float textSizePx) {
        params.setTabTextSize(textSizePx);
        params.setSelectedTabTextSize(textSizePx);
        updateTabStyles();
    }

    public void setSelectedTextSize(float textSizePx) {
        params.setSelectedTabTextSize(textSizePx);
        updateTabStyles();
    }

    public void setTextColor(int color) {
        params.setTabTextColor(color);
        updateTabStyles();
    }

    public void setSelectedTextColor(int color) {
        params.setSelectedTabTextColor(color);
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        params.setIndicatorColor(color);
        invalidate();
    }

    /** In px, or TabStripParams.SIZE_FIT_TAB_SIZE / SIZE_WRAP_CONTENT. */
    public void setIndicatorWidth(float width) {
        params.setIndicatorWidth(width);
        invalidate();
    }

    public void setIndicatorHeight(float height) {
        params.setIndicatorHeight(height);
        invalidate();
    }

    public void setIndicatorCorner(float corner) {
        params.setIndicatorCorner(corner);
        invalidate();
    }

    public void setTabPadding(float left, float top, float right, float bottom) {
        params.setTabPaddingLeft(left);
        params.setTabPaddingTop(top);
        params.setTabPaddingRight(right);
        params.setTabPaddingBottom(bottom);
        updateTabStyles();
    }

    public void setTabMargin(float left, float top, float right, float bottom) {
        params.setTabMarginLeft(left);
        params.setTabMarginTop(top);
        params.setTabMarginRight(right);
        params.setTabMarginBottom(bottom);
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        params.setItemBackground(resId);
        updateTabStyles();
    }

    public void setSelectedTabBackground(int resId) {
        params.setSelectedItemBackground(resId);
        updateTabStyles();
    }

    public void setShouldExpand(boolean shouldExpand) {
        params.setShouldExpand(shouldExpand);
        updateTabStyles();
    }
}
