/*
 * Feeds the find-friends ViewPager from the activity's own fragments list. Page i is
 * fragments.get(i), and the page count follows that list's size.
 */
package com.prinerex.function.search;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** The pages of the find-friends search: the screen's fragments, in order. */
public class SearchPagerAdapter extends FragmentPagerAdapter {
    private final SearchFriendsActivity activity;

    public SearchPagerAdapter(SearchFriendsActivity activity, FragmentManager manager) {
        super(manager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // The list is read on every call, so it must be filled before the pager first asks for a
        // page.
        return activity.fragments.get(position);
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }
}
