/*
 * Hosts three followed-content pages in a view pager: original works, book groups and dynamics, at
 * positions 0, 1 and 2. Three title views sit above the pager. While the pager scrolls, each title
 * is scaled and its color blended between a dark and an accent color according to how far its page
 * is in view. Selecting a page uploads an analytics event for that tab. Tapping a title switches
 * the pager to that tab with animation. The tabNames indices, pager positions and title views must
 * stay in the same order.
 */
package com.prinerex.home.fragment;

import android.os.Bundle;
import androidx.core.graphics.ColorUtils;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseViewpagerFragment;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.EventUploadUtils.EventType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.viewbind.annotation.Bind;
import com.garletix.qsbase.common.viewbind.annotation.OnClick;
import com.garletix.qsbase.mvp.model.QsModelPager;

public class MainFollowFragment extends BaseViewpagerFragment {
    @Bind(R.id.tv_title_book) TextView tv_title_book;
    @Bind(R.id.tv_title_dynamic) TextView tv_title_dynamic;
    @Bind(R.id.tv_title_original) TextView tv_title_original;

    /**
     * Indexed by pager position, both by createModelPager and by the title setup. Its length of 3
     * limits the valid positions.
     */
    private String[] tabNames = {"原创", "作品集", "动态"};
    /**
     * Blend endpoints for setViewScale. They are read from resources in initData.
     */
    private int fontBlackColor, fontAccentColor;

    @Override
    public int layoutId() {
        return R.layout.fragment_main_follow;
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    /**
     * The order of this array defines the tab positions. Each position also indexes tabNames for
     * the page title.
     */
    @Override
    public QsModelPager[] getModelPagers() {
        QsModelPager originalPager = createModelPager(0);
        originalPager.fragment = new FollowOriginalFragment();

        QsModelPager bookGroupPager = createModelPager(1);
        bookGroupPager.fragment = new FollowBookGroupFragment();

        QsModelPager dynamicPager = createModelPager(2);
        dynamicPager.fragment = new FollowDynamicFragment();

        return new QsModelPager[]{originalPager, bookGroupPager, dynamicPager};
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Records the first tab's event on entry. onPageSelected uploads the event for each later
        // tab switch.
        EventUploadUtils.upload(EventType.关注_原创);

        tv_title_original.setText(tabNames[0]);
        tv_title_book.setText(tabNames[1]);
        tv_title_dynamic.setText(tabNames[2]);

        setViewScale(tv_title_original, 1);
        setViewScale(tv_title_book, 0);
        setViewScale(tv_title_dynamic, 0);

        fontBlackColor = QsHelper.getInstance().getColor(R.color.font_dark);
        fontAccentColor = QsHelper.getInstance().getColor(R.color.colorAccent);
    }


    /**
     * The position is the left page, and positionOffset is how far the pager has moved toward the
     * next page. For example, at position 0 with offset 0.25, the original title gets scale 0.75
     * (size 0.975) and the book title gets 0.25 (size 0.925). The last page has no right neighbor,
     * so it is pinned at full size.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        switch (position) {
            case 0:
                setViewScale(tv_title_original, 1 - positionOffset);
                setViewScale(tv_title_book, positionOffset);
                setViewScale(tv_title_dynamic, 0);
                break;
            case 1:
                setViewScale(tv_title_original, 0);
                setViewScale(tv_title_book, 1 - positionOffset);
                setViewScale(tv_title_dynamic, positionOffset);
                break;
            case 2:
                setViewScale(tv_title_original, 0);
                setViewScale(tv_title_book, 0);
                setViewScale(tv_title_dynamic, 1);
                break;
        }
    }

    @Override
    public void onPageSelected(View lastInfoView, View currInfoView, int index, int lastIndex) {
        super.onPageSelected(lastInfoView, currInfoView, index, lastIndex);
        // Each index maps to its own analytics event type, so a new tab needs a new case here.
        switch (index) {
            case 0:
                EventUploadUtils.upload(EventType.关注_原创);
                break;
            case 1:
                EventUploadUtils.upload(EventType.关注_作品集);
                break;
            case 2:
                EventUploadUtils.upload(EventType.关注_动态);
                break;
        }
    }

    @OnClick({R.id.tv_title_original, R.id.tv_title_book, R.id.tv_title_dynamic})
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_original:
                getViewPager().setCurrentItem(0, true);
                break;
            case R.id.tv_title_book:
                getViewPager().setCurrentItem(1, true);
                break;
            case R.id.tv_title_dynamic:
                getViewPager().setCurrentItem(2, true);
                break;
        }
    }

    /**
     * Maps a weight from 0 to 1 onto a color and a size. At 0 the text has the dark color and 90
     * percent size. At 1 it has the accent color and full size. For example, 0.5 gives a half-way
     * blend and a scale of (9 + 0.5) / 10 = 0.95. Null views are skipped.
     */
    private void setViewScale(TextView view, float scale) {
        if (view != null) {
            int blackColor = ColorUtils.blendARGB(fontBlackColor, fontAccentColor, scale);
            float targetScale = (9f + scale) / 10f;
            view.setScaleX(targetScale);
            view.setScaleY(targetScale);
            view.setTextColor(blackColor);
        }
    }

    /**
     * Copies both the position and its title from tabNames, so the position must be below 3.
     */
    private QsModelPager createModelPager(int position) {
        QsModelPager qsModelPager = new QsModelPager();
        qsModelPager.position = position;
        qsModelPager.title = tabNames[position];
        return qsModelPager;
    }
}
