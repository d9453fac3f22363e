/*
 * Keeps the tabs in step with swipes. When a page is selected, the activity's own click handler
 * runs with the matching tab view, so the tab state is set in one place.
 */
package com.prinerex.function.search;

import androidx.viewpager.widget.ViewPager;

import com.prinerex.R;

/** Paging to a page marks its tab, as a tap on the tab does. */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    private final SearchFriendsActivity activity;

    public TabPageChangeListener(SearchFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only two tabs are mapped: page 0 is the fonts tab, and any other position counts as the
        // people tab.
        activity.onClick(activity.findViewById(position == 0 ? R.id.text_searchfriends_fonts : R.id.text_searchfriends_people));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
