package com.prinerex.function.persionalmain;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the user's page: QsBase's tab strip, whose tabs can show a count beside their title, with
 * switch items after the tabs (the list or grid switch of the works), each told to its listener when
 * tapped and shown selected or not.
 */
public class PagerSlidingTabStrip extends com.garletix.qsbase.common.widget.viewpager.PagerSlidingTabStrip {

    public interface PagerSlidingTabStripListener {
        void onImgChanged();
    }

    private final List<TextView> items = new ArrayList<>();
    private ViewPager viewPager;

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Adds a switch item with text, shown selected when state is true. */
    public void addTabItem(String text, boolean state, final PagerSlidingTabStripListener listener) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setSelected(state);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onImgChanged();
            }
        });
        items.add(item);
        getTabsContainer().addView(item);
    }

    /** Shows the switch item at index selected or not. */
    public void refreshItemImg(int index, boolean state) {
        if (index >= 0 && index < items.size()) items.get(index).setSelected(state);
    }

    /** Shows count beside the title of the tab at position. */
    public void updateTabCount(int position, String count) {
        View tab = getTabsContainer().getChildAt(position);
        if (tab instanceof TextView && !items.contains(tab) && viewPager != null && viewPager.getAdapter() != null) {
            CharSequence title = viewPager.getAdapter().getPageTitle(position);
            ((TextView) tab).setText((title == null ? "" : title) + " " + count);
        }
    }

    @Override
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        super.setViewPager(pager);
    }

    /** Builds the tabs again, the switch items after them. */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (TextView item : items) {
            if (item.getParent() == null) getTabsContainer().addView(item);
        }
    }
}
