/*
 * Gives a ViewPager one fragment per TabItemLocalFont, made by the tab's createFragment and stored
 * back into the tab's fragment field each time a page is instantiated. Returning POSITION_NONE
 * marks every page as changed on notifyDataSetChanged.
 */
package com.prinerex.function.personal;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.prinerex.bean.TabItemLocalFont;

import java.util.ArrayList;

/**
 * Fragment适配器
 *
 */
public class LocalFontAdapterViewPager extends FragmentPagerAdapter {
    private ArrayList<TabItemLocalFont> tabs = null;

    private Context context = null;

    /**
     * 适配器有参构造方法
     */
    public LocalFontAdapterViewPager(Context context, FragmentManager fm, ArrayList<TabItemLocalFont> tabs) {
        super(fm);
        this.tabs = tabs;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // A position past the list's end, a null list or a null tab yields a null fragment.
        if (tabs != null && position < tabs.size()) {
            TabItemLocalFont tabItem = tabs.get(position);
            if (tabItem != null) {
                fragment = tabItem.createFragment();
            }
        }
        return fragment;
    }


    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as changed makes the pager re-instantiate them on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty tab list and the list size otherwise.
        return tabs != null && tabs.size() > 0 ? tabs.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class can return a fragment the FragmentManager already holds without calling
        // getItem, so the tab is updated here to point at the fragment that is actually shown.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        TabItemLocalFont tabItem = tabs.get(position);
        tabItem.fragment = fragment;
        return fragment;
    }
}
