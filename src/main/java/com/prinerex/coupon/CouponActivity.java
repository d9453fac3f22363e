/*
 * Shows coupons in two view-pager tabs. createModelPagers builds one CouponListFragment with true,
 * titled 可用券 (usable), and one with false, titled 已失效 (expired). initTab styles the tab strip and
 * initData sets the action bar title. A tap on the action bar's left button finishes the activity.
 */
package com.prinerex.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseViewpagerActivity;
import com.prinerex.coupon.fragment.CouponListFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.widget.viewpager.PagerSlidingTabStrip;
import com.garletix.qsbase.mvp.model.QsModelPager;

import coupon.listener.CouponActivityClickListener;

public class CouponActivity extends BaseViewpagerActivity {
    @Bind(R.id.tv_actionbar_title) public TextView tv_actionbar_title;

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // tv_actionbar_title is assigned in bindViewByQsPlugin, so that binding must already have
        // run; otherwise the field is still null here.
        tv_actionbar_title.setText(R.string.coupon);
    }

    @Override public void initTab(@NonNull final PagerSlidingTabStrip tab) {
        super.initTab(tab);
        // Scales 16 by the screen density, so a density of 2.0 gives 16 × 2.0 = 32 and the tab
        // text keeps the same physical size on every screen.
        tab.setTextSize((int) (16 * getResources().getDisplayMetrics().density));
        // Unselected tabs use a fixed grey, while the selected tab text and the indicator share
        // font_red.
        tab.setTextColor(0xFF9B9B9B);
        tab.setSelectedTextColor(getResources().getColor(R.color.font_red));
        tab.setShouldExpand(true);
        tab.setIndicatorColor(getResources().getColor(R.color.font_red));
    }

    @Override @OnClick(R.id.vg_actionbar_left) public void onViewClick(@NonNull final View v) {
        activityFinish();
    }

    @Override public QsModelPager[] createModelPagers() {
        QsModelPager modelPager1 = new QsModelPager();
        modelPager1.fragment = CouponListFragment.create(true);
        modelPager1.title = "可用券";
        QsModelPager modelPager2 = new QsModelPager();
        modelPager2.fragment = CouponListFragment.create(false);
        modelPager2.title = "已失效";
        // Array order sets tab order: index 0 is the usable list, index 1 the expired list.
        return new QsModelPager[]{modelPager1, modelPager2};
    }


    /*
     * -----------------------------------------------------QsHelper auto build start--------------------------------------------------
     */

    @Override public int layoutId() {
        return R.layout.activity_coupon;
    }

    @Override public boolean isOpenViewState() {
        return false;
    }

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        // Returns early on a null root. Each lookup below overwrites its field only when that id
        // exists in the view, so a missing id leaves the field as it was.
        if (view == null) return;

        View temp;
        if ((temp = view.findViewById(R.id.tv_actionbar_title)) != null) {
            tv_actionbar_title = (TextView) temp;
        }

        // One listener built with this activity is attached to the back button.
        CouponActivityClickListener couponActivityClickListener = new CouponActivityClickListener(this);
        if ((temp = view.findViewById(R.id.vg_actionbar_left)) != null) temp.setOnClickListener(couponActivityClickListener);
    }
/*
 * -----------------------------------------------------QsHelper auto build end--------------------------------------------------
 */

}
