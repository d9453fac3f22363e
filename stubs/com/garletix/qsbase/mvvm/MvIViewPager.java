// Stand-in for the QsBase framework (no registry serves it): a screen of pages with a tab strip;
// the methods hand on to the screen's ViewPagerSupport.
package com.garletix.qsbase.mvvm;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garletix.qsbase.mvp.adapter.QsViewPagerAdapter;

import com.garletix.qsbase.common.widget.viewpager.PagerSlidingTabStrip;
import com.garletix.qsbase.mvvm.adapter.MvIPagerAdapter;
import com.garletix.qsbase.mvvm.adapter.MvTabAdapterItem;
import com.garletix.qsbase.mvvm.model.MvModelPager;

import java.util.List;

public interface MvIViewPager extends MvIView {
    ViewPagerSupport viewPagerSupport();

    default MvModelPager[] createModelPagers() {
        List<MvModelPager> list = createModelPagerList();
        return list == null ? null : list.toArray(new MvModelPager[0]);
    }

    default List<MvModelPager> createModelPagerList() {
        return null;
    }

    default MvTabAdapterItem createTabAdapterItem(int position) {
        return null;
    }

    default void initTab(PagerSlidingTabStrip tabs) {
    }

    default int getOffscreenPageLimit() {
        return 1;
    }

    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    default void onPageSelected(int position, int oldPosition) {
    }

    default void onPageScrollStateChanged(int state) {
    }

    /**
     * A page change with the tab views of the new and the old page.
     */
    default void onPageSelected(View currentTabView, View oldTabView, int position, int oldPosition) {
    }

    default void initViewPager(MvModelPager[] pagers, int offscreenPageLimit) {
        viewPagerSupport().initViewPager(pagers, offscreenPageLimit);
    }

    default void initViewPager(List<? extends MvModelPager> pagers) {
        initViewPager(pagers, getOffscreenPageLimit());
    }

    default void initViewPager(List<? extends MvModelPager> pagers, int offscreenPageLimit) {
        viewPagerSupport().initViewPager(pagers == null ? null : pagers.toArray(new MvModelPager[0]), offscreenPageLimit);
    }

    default void setIndex(int index) {
        viewPagerSupport().setIndex(index, true);
    }

    default void setIndex(int index, boolean smoothScroll) {
        viewPagerSupport().setIndex(index, smoothScroll);
    }

    default ViewPager getViewPager() {
        return viewPagerSupport().getViewPager();
    }

    default PagerSlidingTabStrip getTab() {
        return viewPagerSupport().getTab();
    }

    default MvIPagerAdapter getViewPagerAdapter() {
        return viewPagerSupport().getAdapter();
    }

    default Fragment getCurrentFragment() {
        MvModelPager pager = getViewPager() == null ? null : getModelPager(getViewPager().getCurrentItem());
        return pager == null ? null : pager.fragment;
    }

    /**
     * The adapter when the tabs are the screen's tab items, else null.
     */
    default QsViewPagerAdapter.WithTabs getTabAdapter() {
        MvIPagerAdapter adapter = getViewPagerAdapter();
        return adapter instanceof QsViewPagerAdapter.WithTabs ? (QsViewPagerAdapter.WithTabs) adapter : null;
    }

    default MvModelPager getModelPager(int position) {
        MvIPagerAdapter adapter = getViewPagerAdapter();
        return adapter == null ? null : adapter.getModelPager(position);
    }
}
