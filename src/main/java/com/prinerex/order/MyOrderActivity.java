/*
 * Shows the user's orders as a tabbed pager with four pages, each an OrderListFragment built for
 * one status filter value and labelled with the title at the same index. createModelPagers
 * supplies the pages, initTab styles the tab strip and onCreateActionbarView builds the header.
 * bindBundleByQsPlugin reads the requested starting tab from the launch bundle into showIndex, and
 * initData applies it after the base setup, so index 1 selects the second page.
 */
package com.prinerex.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;
import com.prinerex.common.base.activity.SuperViewpagerActivity;
import com.prinerex.order.fragment.OrderListFragment;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.qsbase.common.widget.viewpager.PagerSlidingTabStrip;
import com.garletix.qsbase.mvvm.model.MvModelPager;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

import app.binding2.StatusLayoutBinding;

/**
 * Description:我的订单
 */
public class MyOrderActivity extends SuperViewpagerActivity {
    public static final String BK_SHOW_INDEX = "bk_show_index";
    private final String[] statusTitles = {"全部", "待支付", "已完成", "已取消"};
    /**
     * Parallel to statusTitles: createPage passes the entry at the same index to
     * OrderListFragment.create, so both arrays must keep the same length and order.
     */
    private final String[] statusValues = {"", "1", "0", "2"};
    @BindBundle(BK_SHOW_INDEX)
    private int showIndex;

    @Override
    public int layoutId() {
        return R.layout.activity_viewpager_top_tab;
    }


    /**
     * Valid only for 0 to 3; any other index throws ArrayIndexOutOfBoundsException from the array
     * lookup.
     */
    private MvModelPager createPage(int index) {
        MvModelPager pager = new MvModelPager();
        pager.fragment = OrderListFragment.create(statusValues[index]);
        pager.title = statusTitles[index];
        return pager;
    }

    @Nullable
    @Override
    public MvModelPager[] createModelPagers() {
        return new MvModelPager[]{createPage(0), createPage(1), createPage(2), createPage(3),};
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Index 0 is already the first page, so only positive values move the pager; negative
        // values are ignored, but values above 3 are not checked here.
        if (showIndex > 0) {
            setIndex(showIndex, false);
        }
    }

    @Override
    public void initTab(@NonNull PagerSlidingTabStrip tabs) {
        super.initTab(tabs);
        tabs.setTextSize((int) getResources().getDimension(R.dimen.size_16));
        tabs.setTextColor(0xFF9A9A9A);
        tabs.setSelectedTextColor(getResources().getColor(R.color.font_red));
        tabs.setBackgroundColor(0xFFFFFFFF);
        tabs.setShouldExpand(true);
        tabs.setIndicatorWidth(getResources().getDimension(R.dimen.width_33));
        tabs.setIndicatorCorner(getResources().getDimension(R.dimen.width_1d5));
        tabs.setIndicatorColor(getResources().getColor(R.color.font_red));
        // Params are null until the strip has layout params, in which case the tab height keeps
        // its layout value.
        ViewGroup.LayoutParams lp = tabs.getLayoutParams();
        if (lp != null) {
            lp.height = (int) getResources().getDimension(R.dimen.width_44);
        }
    }

    @Override
    public View onCreateActionbarView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        StatusLayoutBinding binding = createDefaultActionbar(inflater, parent);
        binding.setSubtitle("我的订单");
        binding.setDividerVisible(false);
        return binding.getRoot();
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        // With no bundle, showIndex stays at its default of 0 and the first tab shows.
        if (null == bundle) {
            return;
        }
        showIndex = ViewBindHelper.getInt(bundle, BK_SHOW_INDEX);
    }
}
