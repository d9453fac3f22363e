/*
 * Search home with two pages: user results at index 0 and book results at index 1, each given this
 * fragment's arguments. Two title views act as tabs. A click switches to the page, and swiping
 * blends their color and scale. The activity feeds in the latest non-empty input through
 * setCurrentInputText. Each page selection passes that keyword, unforced, to the page now showing,
 * so a page only reloads when its keyword differs.
 */
package com.prinerex.searcher.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseViewpagerFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.model.QsModelPager;

import app.search.fragment.SearchMainClickListener;
import androidx.core.graphics.ColorUtils;

/**
 * 搜索主页
 */
public class SearchMainFragment extends BaseViewpagerFragment {
    /**
     * Both colors are loaded in initData and stay 0 until then. setViewScale blends between them.
     */
    private int fontBlackColor;
    private int fontAccentColor;
    @Bind(R.id.tv_title_left) public TextView tv_title_left;
    @Bind(R.id.tv_title_right) public TextView tv_title_right;
    private String mCurrentInputText;

    @Override
    public void initData(Bundle savedInstanceState) {
        fontBlackColor = QsHelper.getColor(R.color.font_dark);
        fontAccentColor = QsHelper.getColor(R.color.colorAccent);
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override
    public QsModelPager[] createModelPagers() {
        QsModelPager user = new QsModelPager();
        user.fragment = new SearchUserFragment();
        user.position = 0;

        QsModelPager book = new QsModelPager();
        book.fragment = new SearchBookFragment();

        Bundle arguments = getArguments();
        // Both pages share the same arguments bundle, so both start from the same
        // bundle_key_keyword.
        if (arguments != null) {
            user.fragment.setArguments(arguments);
            book.fragment.setArguments(arguments);
        }
        return new QsModelPager[]{user, book};
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        // The title fields are only replaced when the views are found. One click listener is
        // shared by both titles.
        if (view == null) return;
        View leftView = view.findViewById(R.id.tv_title_left);
        if (leftView != null) {
            tv_title_left = (TextView) leftView;
        }

        View rightView = view.findViewById(R.id.tv_title_right);
        if (rightView != null) {
            tv_title_right = (TextView) rightView;
        }

        SearchMainClickListener mListener = new SearchMainClickListener(this);
        if (leftView != null) {
            leftView.setOnClickListener(mListener);
        }
        if (rightView != null) {
            rightView.setOnClickListener(mListener);
        }
    }

    @OnClick({R.id.tv_title_left, R.id.tv_title_right})
    @Override
    public void onViewClick(@NonNull View view) {
        // The left title selects the user page (0) and the right title the book page (1).
        switch (view.getId()) {
            case R.id.tv_title_left:
                setIndex(0, true);
                break;
            case R.id.tv_title_right:
                setIndex(1, true);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // On page 0 the left title fades from 1 to 0 while the right one rises from 0 to 1. With
        // an offset of 0.5 both are at 0.5, at scale 0.95 with a half-blended color. On page 1 the
        // left title stays at 0.
        switch (position) {
            case 0:
                setViewScale(tv_title_left, 1 - positionOffset);
                setViewScale(tv_title_right, positionOffset);
                break;
            case 1:
                setViewScale(tv_title_left, 0);
                setViewScale(tv_title_right, 1 - positionOffset);
                break;
        }
    }

    @Override
    public void onPageSelected(int position, int from) {
        super.onPageSelected(position, from);
        // Not forced: the new page only reloads when the remembered keyword differs from its own.
        requestSearch(mCurrentInputText, false);
    }

    private void setViewScale(TextView view, float progress) {
        if (view == null) return;
        // Progress 0 gives the dark color at scale 0.9, and progress 1 gives the accent color at
        // scale 1.0. For example, 0.5 gives scale (0.5 + 9) / 10 = 0.95.
        int color = ColorUtils.blendARGB(fontBlackColor, fontAccentColor, progress);
        float scale = (progress + 9f) / 10;
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setTextColor(color);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_search_main;
    }

    public void requestSearch(String key, boolean force) {
        // Finds the fragment at the current pager position and forwards only to the user or book
        // page types.
        int position = getViewPager().getCurrentItem();
        QsModelPager pager = getViewPagerAdapter().getModelPager(position);
        Fragment fragment = pager.fragment;
        if (fragment instanceof SearchUserFragment) {
            ((SearchUserFragment) fragment).requestSearch(key, force);
        } else if (fragment instanceof SearchBookFragment) {
            ((SearchBookFragment) fragment).requestSearch(key, force);
        }
    }

    public void setCurrentInputText(String key) {
        // Empty input is ignored, so the last non-empty keyword is still used after the box is
        // cleared.
        if (!TextUtils.isEmpty(key)) {
            mCurrentInputText = key;
        }
    }
}
