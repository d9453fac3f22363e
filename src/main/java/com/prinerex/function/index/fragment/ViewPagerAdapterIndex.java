/*
 * Backs the index screen's pager with one fragment per TabItemIndex, in list order, and uses each
 * tab's name as the page title.
 */
package com.prinerex.function.index.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prinerex.bean.TabItemIndex;

import java.util.List;

/**
 * The pages of the index screen: one fragment per tab, made once by its tab item.
 */
public class ViewPagerAdapterIndex extends FragmentPagerAdapter {
    private final List<TabItemIndex> tabs;

    public ViewPagerAdapterIndex(Context context, FragmentManager fm, List<TabItemIndex> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the manager holds no fragment for the position
        // yet, so createFragment runs once per page for as long as the manager keeps it.
        return tabs.get(position).createFragment();
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).name;
    }
}
