// Stand-in for the QsBase framework (no registry serves it): the fragment pager adapter of a view
// pager screen; its tabs show the pages' titles, or the screen's tab items (WithTabs).
package com.garletix.qsbase.mvp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garletix.qsbase.common.widget.viewpager.PagerSlidingTabStrip;
import com.garletix.qsbase.mvp.model.QsModelPager;
import com.garletix.qsbase.mvvm.adapter.MvIPagerAdapter;
import com.garletix.qsbase.mvvm.adapter.MvTabAdapterItem;
import com.garletix.qsbase.mvvm.model.MvModelPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QsViewPagerAdapter extends FragmentPagerAdapter implements MvIPagerAdapter {
    private final MvModelPager[] pagers;

    /**
     * A page given as a plain MvModelPager is replaced, in the given array, by a QsModelPager with
     * the same fields, so every page is a QsModelPager.
     */
    public QsViewPagerAdapter(FragmentManager manager, MvModelPager[] pagers) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pagers = pagers == null ? new MvModelPager[0] : pagers;
        for (int i = 0; i < this.pagers.length; i++) {
            MvModelPager pager = this.pagers[i];
            if (!(pager instanceof QsModelPager)) {
                QsModelPager copy = new QsModelPager();
                copy.fragment = pager.fragment;
                copy.title = pager.title;
                copy.icon = pager.icon;
                copy.iconDefault = pager.iconDefault;
                this.pagers[i] = copy;
            }
            this.pagers[i].position = i;
        }
    }

    @NonNull @Override public Fragment getItem(int position) {
        return pagers[position].fragment;
    }

    @Override public int getCount() {
        return pagers.length;
    }

    @Override public CharSequence getPageTitle(int position) {
        return pagers[position].title;
    }

    @Override public List<MvModelPager> getModelPagers() {
        return Arrays.asList(pagers);
    }

    @Override public QsModelPager getModelPager(int position) {
        return position >= 0 && position < pagers.length ? (QsModelPager) pagers[position] : null;
    }

    public QsModelPager getData(int position) {
        return getModelPager(position);
    }

    public QsModelPager[] getAllData() {
        QsModelPager[] all = new QsModelPager[pagers.length];
        for (int i = 0; i < pagers.length; i++) all[i] = (QsModelPager) pagers[i];
        return all;
    }

    /**
     * The tabs are the screen's tab items.
     */
    public static class WithTabs extends QsViewPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {
        private final List<MvTabAdapterItem> tabItems = new ArrayList<>();

        public WithTabs(FragmentManager manager, MvModelPager[] pagers, List<MvTabAdapterItem> tabItems) {
            super(manager, pagers);
            this.tabItems.addAll(tabItems);
        }

        public List<MvTabAdapterItem> getTabAdapterItems() {
            return tabItems;
        }

        @Override public View getCustomTabView(ViewGroup parent, int position) {
            MvTabAdapterItem item = tabItems.get(position);
            View view = item.onCreateTabItemView(LayoutInflater.from(parent.getContext()), parent);
            item.bindData(getModelPager(position), position);
            return view;
        }

        @Override public void onTabSelectChanged(View tab, int position, boolean selected) {
            if (position < tabItems.size()) tabItems.get(position).onPageSelectChanged(selected);
        }
    }
}
