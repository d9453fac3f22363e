// Stand-in for the QsBase framework (no registry serves it): the tab strip and view pager of a
// view pager screen: it builds the adapter from the pages (and the screen's tab items), tells the
// pages' fragments which one is selected, and hands page changes to the screen.
package com.garletix.qsbase.mvvm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.garletix.qsbase.common.widget.viewpager.PagerSlidingTabStrip;
import com.garletix.qsbase.common.widget.viewpager.QsViewPager;
import com.garletix.qsbase.mvp.adapter.QsViewPagerAdapter;
import com.garletix.qsbase.mvvm.adapter.MvTabAdapterItem;
import com.garletix.qsbase.mvvm.fragment.MvIFragment;
import com.garletix.qsbase.mvvm.model.MvModelPager;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerSupport {
    private final MvIViewPager         host;
    private final FragmentManager      manager;
    private       ViewPager            viewPager;
    private       PagerSlidingTabStrip tabs;
    private       QsViewPagerAdapter   adapter;
    private       int                  currentPosition;

    public ViewPagerSupport(MvIViewPager host, FragmentManager manager) {
        this.host = host;
        this.manager = manager;
    }

    /**
     * A tab strip over a pager, for a screen that names no layout.
     */
    public static View createDefaultView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        PagerSlidingTabStrip tabs = new PagerSlidingTabStrip(context);
        tabs.setId(android.R.id.tabs);
        int height = (int) (44 * context.getResources().getDisplayMetrics().density);
        layout.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        QsViewPager pager = new QsViewPager(context);
        pager.setId(com.garletix.qsbase.R.id.pager);
        layout.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    /**
     * Finds the tab strip (android.R.id.tabs) and pager (R.id.pager) in the screen's view, and
     * builds the pages that the screen gives.
     */
    public void attach(View root) {
        View pagerView = root.findViewById(com.garletix.qsbase.R.id.pager);
        viewPager = pagerView instanceof ViewPager ? (ViewPager) pagerView : null;
        View tabView = root.findViewById(android.R.id.tabs);
        tabs = tabView instanceof PagerSlidingTabStrip ? (PagerSlidingTabStrip) tabView : null;
        if (viewPager == null) return;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                host.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override public void onPageSelected(int position) {
                int old = currentPosition;
                currentPosition = position;
                notifySelected(position);
                host.onPageSelected(position, old);
                host.onPageSelected(tabView(position), tabView(old), position, old);
            }

            @Override public void onPageScrollStateChanged(int state) {
                host.onPageScrollStateChanged(state);
            }
        });
        if (tabs != null) host.initTab(tabs);
        MvModelPager[] pagers = host.createModelPagers();
        if (pagers != null) initViewPager(pagers, host.getOffscreenPageLimit());
    }

    public void initViewPager(MvModelPager[] pagers, int offscreenPageLimit) {
        if (viewPager == null || pagers == null) return;
        List<MvTabAdapterItem> tabItems = new ArrayList<>();
        for (int i = 0; i < pagers.length; i++) {
            MvTabAdapterItem item = host.createTabAdapterItem(i);
            if (item == null) {
                tabItems = null;
                break;
            }
            tabItems.add(item);
        }
        adapter = tabItems == null ? new QsViewPagerAdapter(manager, pagers) : new QsViewPagerAdapter.WithTabs(manager, pagers, tabItems);
        if (offscreenPageLimit > 0) viewPager.setOffscreenPageLimit(offscreenPageLimit);
        viewPager.setAdapter(adapter);
        if (tabs != null) tabs.setViewPager(viewPager);
        currentPosition = viewPager.getCurrentItem();
        final int selected = currentPosition;
        viewPager.post(new Runnable() {
            @Override public void run() {
                notifySelected(selected);
            }
        });
    }

    private void notifySelected(int position) {
        if (adapter == null) return;
        List<MvModelPager> pagers = adapter.getModelPagers();
        for (int i = 0; i < pagers.size(); i++) {
            Fragment fragment = pagers.get(i).fragment;
            if (fragment instanceof MvIFragment && fragment.isAdded()) {
                ((MvIFragment) fragment).onFragmentSelectedInViewPager(i == position, position, pagers.size());
            }
        }
    }

    private View tabView(int position) {
        if (tabs == null || tabs.getChildCount() == 0 || !(tabs.getChildAt(0) instanceof ViewGroup)) return null;
        ViewGroup container = (ViewGroup) tabs.getChildAt(0);
        return position >= 0 && position < container.getChildCount() ? container.getChildAt(position) : null;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public PagerSlidingTabStrip getTab() {
        return tabs;
    }

    public QsViewPagerAdapter getAdapter() {
        return adapter;
    }

    public void setIndex(int index, boolean smoothScroll) {
        if (viewPager != null && adapter != null && index >= 0 && index < adapter.getCount()) viewPager.setCurrentItem(index, smoothScroll);
    }
}
