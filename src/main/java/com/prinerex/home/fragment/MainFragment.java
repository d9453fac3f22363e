/*
 * Builds the home screen: a pull-to-refresh header holding an auto-scrolling banner carousel above
 * a tab strip whose pages are child fragments. initData turns off scrolling on the tab pager, asks
 * the presenter to show an ad if needed, and then requests data. A pull refresh or a MainEventOne
 * event requests data the same way. updateView rebuilds the banner list and every tab page from
 * the result. It also keeps that result in mData, which banner clicks and the next update both
 * read.
 */
package com.prinerex.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullHeaderViewpagerFragment;
import com.prinerex.common.http.model.resp.ModelBanner;
import com.prinerex.common.http.model.resp.ModelMainRecommendMultipleList;
import com.prinerex.home.presenter.MainPresenter;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.common.widget.image.RounderCornerImageView;
import com.garletix.qsbase.common.widget.viewpager.PagerSlidingTabStrip;
import com.garletix.qsbase.common.widget.viewpager.QsViewPager;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.InfinitePagerAdapter;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.mvvm.MvIView;
import com.garletix.qsbase.mvvm.model.MvModelPager;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;

import app.binding2.ActionbarFragmentMainBinding;
import app.binding2.HeaderMainFragmentBinding;
import app.core.common.event.MainEventOne;
import app.util.DeepLinkUtils;
import app.home.callbacks.MainEventHandler;

import java.util.ArrayList;
import java.util.List;

@Presenter(MainPresenter.class)
public class MainFragment extends BasePullHeaderViewpagerFragment<MainPresenter> {
    private ActionbarFragmentMainBinding     actionbarBinding;
    /**
     * Last data passed to updateView. It is null until the first update, and openBanner
     * dereferences it without a check.
     */
    private ModelMainRecommendMultipleList.RecommendData mData;
    private HeaderMainFragmentBinding headerBinding;
    /**
     * Created in onCreateHeaderView and filled in updateView, so the header view must exist before
     * the first update.
     */
    private InfinitePagerAdapter pagerAdapter;

    /**
     * Styles tabs as rounded chips. Selected and normal text share one size, so only colour and
     * background mark the selection. A zero indicator height removes the underline, and
     * shouldExpand false keeps each tab at its natural width.
     */
    @Override
    public void initTab(final @NonNull PagerSlidingTabStrip tab) {
        super.initTab(tab);
        float textSize1 = getResources().getDimension(R.dimen.size_16);
        int margin = (int) getResources().getDimension(R.dimen.width_8);
        int tabPadding = (int) getResources().getDimension(R.dimen.width_16);
        int normalLineHeight = (int) getResources().getDimension(R.dimen.width_2);
        ViewGroup.LayoutParams lp = tab.getLayoutParams();
        // The side margins are applied only when the strip's layout params support margins;
        // otherwise they are left unchanged.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = margin;
            ((ViewGroup.MarginLayoutParams) lp).rightMargin = margin;
        }
        tab.setTabPadding(tabPadding, normalLineHeight, tabPadding, normalLineHeight);
        tab.setTabMargin(margin, 0, 0, 0);
        tab.setTabBackground(R.drawable.shape_rect_f2f2f2_20radius);
        tab.setSelectedTabBackground(R.drawable.shape_rect_fff0ee_20radius);
        tab.setTextSize(textSize1);
        tab.setSelectedTextSize(textSize1);
        tab.setSelectedTextColor(0xffDC4335);
        tab.setShouldExpand(false);
        tab.setIndicatorHeight(0);
    }

    @Override
    public View onCreateActionbarView(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        // Kept so onViewClick can match the clicked view by identity against titleText and
        // leftIcon.
        actionbarBinding = ActionbarFragmentMainBinding.inflate(inflater, viewGroup, false);
        actionbarBinding.setViewModel(this);
        return actionbarBinding.getRoot();
    }

    @Override
    public View onCreateHeaderView(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        headerBinding = HeaderMainFragmentBinding.inflate(inflater, viewGroup, false);
        headerBinding.setViewModel(this);
        int bigCornerSize = (int) getResources().getDimension(R.dimen.width_6);
        (pagerAdapter = new InfinitePagerAdapter() {
            @Override
            public View getPageView(Context context, int position, int realPosition) {
                RounderCornerImageView imageView = new RounderCornerImageView(context);
                // All four radii use the same width_6 size.
                imageView.setRoundCorner(new float[]{bigCornerSize, bigCornerSize, bigCornerSize, bigCornerSize});
                imageView.setBackgroundResource(R.drawable.bg_onlineimg_default_normal_loading);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return imageView;
            }
        }).setOnPageClickListener(this::openBanner);

        int margin = (int) getResources().getDimension(R.dimen.width_16);
        // Auto-scroll only starts in updateView, and only when more than one banner exists.
        headerBinding.autoScrollPager.setAdapter(pagerAdapter);
        headerBinding.autoScrollPager.setOffscreenPageLimit(2);
        headerBinding.autoScrollPager.setInterval(3000);
        headerBinding.autoScrollPager.setAutoScrollDurationFactor(2.0);
        headerBinding.autoScrollPager.setPageMargin(margin);
        // The indicator is bound after the adapter is set, so it tracks the same pager.
        headerBinding.indicator.setViewPager(headerBinding.autoScrollPager);

        return headerBinding.getRoot();
    }

    /**
     * Delivered through the MainEventHandler registered in bindEventByQsPlugin; it reloads the
     * same way a pull refresh does.
     */
    @Subscribe
    public void onEvent(MainEventOne event) {
        getPresenter().requestData();
    }

    @Override
    public void onRefresh() {
        getPresenter().requestData();
    }

    /**
     * banner点击 打开
     */
    private void openBanner(int position) {
        // The position is used as an index into bannerResultList, whose order matches the pic list
        // built in updateView.
        ModelBanner.BannerInfo model = ModelBanner.cast(mData.bannerResultList.get(position));
        DeepLinkUtils.handleBannerClick(model);
    }

    @Override
    public void onViewClick(@NonNull View v) {
        if (v == actionbarBinding.titleText) {
            MainSearchFragment fragment = new MainSearchFragment();
            FragmentActivity activity = getActivity();
            // The fragment is committed only when the host activity implements MvIView; otherwise
            // the click does nothing.
            if (activity instanceof MvIView) ((MvIView) activity).commitFragment(fragment);
        } else if (v == actionbarBinding.leftIcon) {
            GameHomeFragment fragment = new GameHomeFragment();
            FragmentActivity activity = getActivity();
            // The game home page opens with the top_in and top_out animations, unlike the search
            // page.
            if (activity instanceof MvIView)
                ((MvIView) activity).commitFragment(fragment, R.anim.top_in, R.anim.top_out);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ViewPager pager = getViewPager();
        // Only a QsViewPager has its scrolling turned off; other pager types are left as they are.
        if (pager instanceof QsViewPager) {
            ((QsViewPager) pager).setCanScroll(false);
        }
        // The ad check is triggered before the first data request.
        getPresenter().showAdIfNeed();
        getPresenter().requestData();
    }

    @Override
    public int viewStateInAnimationId() {
        return 0;
    }

    /**
     * Rebuilds all tabs and tries to keep the previously selected subject tab. Page 0 is always
     * "全部", so the current item minus 1 indexes the old subjectTypeResults. For example, if the
     * old types are [5, 7] and item 2 is current, curIndex is 1 and curSubType is 7. If the new
     * types are [7, 5], selectedIndex becomes 1. data must be non-null.
     */
    public void updateView(ModelMainRecommendMultipleList.RecommendData data) {
        // Integer.MIN_VALUE means "no previous subject tab", so a real type with that value never
        // matches.
        int curSubType = Integer.MIN_VALUE;
        if (mData != null && mData.subjectTypeResults != null && getViewPagerAdapter() != null) {
            int curIndex = getViewPager().getCurrentItem() - 1;
            if (curIndex >= 0 && curIndex < mData.subjectTypeResults.size()) curSubType = mData.subjectTypeResults.get(curIndex).type;
        }
        mData = data;
        List<MvModelPager> list = new ArrayList<>();
        // The first page gets the collect and recommend lists directly and has no bk_type
        // argument.
        MainChildFragment mainChildFragment = new MainChildFragment();
        mainChildFragment.setExtraData(data.userCollectList, data.recommendList);
        MvModelPager recommendModel = new MvModelPager();
        recommendModel.fragment = mainChildFragment;
        recommendModel.title = "全部";
        list.add(recommendModel);

        int selectedIndex = 0;
        if (data.subjectTypeResults != null && data.subjectTypeResults.size() > 0) {
            for (int i = 0, size = data.subjectTypeResults.size(); i < size; i++) {
                ModelMainRecommendMultipleList.SubjectTypeResultsModel model = data.subjectTypeResults.get(i);
                Bundle bundle = new Bundle();
                // Subject pages receive only their type, under the "bk_type" key.
                bundle.putInt("bk_type", model.type);
                Fragment fragment = new MainChildFragment();
                fragment.setArguments(bundle);
                MvModelPager pagerModel = new MvModelPager();
                pagerModel.fragment = fragment;
                pagerModel.title = model.name;
                list.add(pagerModel);
                // If several subjects share a type, the last match wins; with no match,
                // selectedIndex stays 0.
                if (curSubType != Integer.MIN_VALUE && curSubType == model.type) selectedIndex = i+1;
            }
        }
        if (data.bannerResultList != null && !data.bannerResultList.isEmpty()) {
            headerBinding.rootLayout.setVisibility(View.VISIBLE);
            List<String> result = new ArrayList<>();
            for (ModelMainRecommendMultipleList.BannerModel bannerModel : data.bannerResultList) {
                result.add(bannerModel.pic);
            }
            pagerAdapter.setData(result);
            // A single banner is shown still, with scrolling and auto-scroll both turned off.
            if (result.size() > 1) {
                headerBinding.autoScrollPager.setCanScroll(true);
                headerBinding.autoScrollPager.startAutoScroll();
            } else {
                headerBinding.autoScrollPager.setCanScroll(false);
                headerBinding.autoScrollPager.stopAutoScroll();
            }
        } else {
            // When the header is hidden, the adapter keeps whatever data it had before.
            headerBinding.rootLayout.setVisibility(View.GONE);
        }
        // The new pages must be installed before setIndex; index 0 is skipped because it is the
        // default.
        initViewPager(list);
        if (selectedIndex > 0) setIndex(selectedIndex);
        showContentView();
    }

    @Override
    public void bindEventByQsPlugin() {
        // Paired with unregister in unbindEventByQsPlugin.
        EventHelper.register(this, new EventHandler[]{new MainEventHandler(this, MainEventOne.class)});
    }

    @Override
    public Object createPresenter() {
        // The MainPresenter is bound to this fragment before it is returned.
        QsPresenter<MainFragment> presenter = new MainPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }
}
