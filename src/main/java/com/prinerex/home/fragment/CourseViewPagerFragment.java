/*
 * Holds the course section as a two-page pager, course selection followed by the play list, with a
 * cart button, a cart-count badge and a search button. A scroll listener on the selection list
 * turns how far its first row has scrolled away into a value from 0 to 1, which fades the search
 * button in while the first page is shown. CourseCountEvent updates the badge, and
 * CourseRefreshEvent switches to the second page; both reach this fragment through handlers
 * registered in bindEventByQsPlugin. The cart is reloaded on resume and whenever this fragment is
 * selected in an outer pager.
 */
package com.prinerex.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.SuperViewpagerFragment;
import com.prinerex.common.http.model.resp.ModelMainRecommendInfo;
import com.prinerex.shop.ShoppingCartListActivity;
import com.garletix.annotation.event.Subscribe;
import com.garletix.qsbase.common.utils.ViewHelper;
import com.garletix.qsbase.mvvm.MvIView;
import com.garletix.qsbase.mvvm.fragment.MvRecyclerFragment;
import com.garletix.qsbase.mvvm.model.MvModelPager;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;

import app.bootstrap.ResultHolder;
import app.core.common.event.CourseCountEvent;
import app.core.common.event.CourseRefreshEvent;
import app.home.callbacks.CourseViewPagerEventOneHandler;
import app.home.callbacks.CourseViewPagerEventTwoHandler;
import app.shop.cart2.ShopCartManager;

import java.util.ArrayList;

public class CourseViewPagerFragment extends SuperViewpagerFragment {
    /**
     * Cart-count badge; it is shown only while the count is above zero.
     */
    private TextView tv_shopping_tips;
    /**
     * Parent of the search icon, starting invisible; its visibility and alpha are driven by
     * onHeaderScroll and onPageSelected.
     */
    private View iv_search;

    @Override public boolean isOpenViewState() {
        return false;
    }

    @Override public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_course_view_pager, container, false);
        view.findViewById(R.id.iv_shopping_cart).setOnClickListener(this::onShoppingCartClick);
        iv_search = (View) view.findViewById(R.id.iv_search).getParent(); // the button with its word: they show, fade and take taps together
        iv_search.setVisibility(View.INVISIBLE);
        iv_search.setOnClickListener(this::onSearchClick);
        tv_shopping_tips = view.findViewById(R.id.tv_shopping_tips);
        tv_shopping_tips.setVisibility(View.INVISIBLE);

        return view;
    }

    @Override public void initData(@Nullable Bundle savedInstanceState) {
        MvRecyclerFragment<ResultHolder<ModelMainRecommendInfo>> selectList = new CourseSelectListFragment();
        selectList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // With no child views there is nothing to measure, so the button keeps its state.
                if (recyclerView.getChildCount() < 1) return;
                View firstChild = recyclerView.getChildAt(0);
                int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
                // While adapter row 0 is on screen, the value is the share of its height scrolled
                // above the top, for example top -150 with height 200 gives 0.75; once it is gone,
                // the value is 1.
                if (childAdapterPosition == 0) {
                    onHeaderScroll(-(float) firstChild.getTop() / firstChild.getHeight());
                } else {
                    onHeaderScroll(1);
                }
            }
        });
        MvModelPager selectPager = new MvModelPager();
        selectPager.fragment = selectList;
        selectPager.title = "选课";

        CoursePlayListFragment coursePlayListFragment = new CoursePlayListFragment();//上课
        MvModelPager coursePager = new MvModelPager();
        coursePager.title = "上课";
        coursePager.fragment = coursePlayListFragment;

        ArrayList<MvModelPager> pages = new ArrayList<>();
        pages.add(selectPager);
        pages.add(coursePager);
        initViewPager(pages);
    }

    private void onHeaderScroll(float scroll) {
        // Scrolling changes the button only while the first page is current.
        if (getViewPager().getCurrentItem() == 0) {
            if (scroll > 0.5f) {
                iv_search.setVisibility(View.VISIBLE);
                // Maps 0.5 to 1 onto alpha 0 to 1: a value of 0.75 gives alpha 0.5, and anything
                // at or below 0.5 hides the button.
                iv_search.setAlpha((scroll - 0.5f) * 2);
            } else {
                iv_search.setAlpha(0);
                iv_search.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Subscribe
    public void onEvent(CourseCountEvent event) {
        // A positive count shows the number; zero or a negative count hides the badge.
        if (event.count > 0) {
            tv_shopping_tips.setVisibility(View.VISIBLE);
            tv_shopping_tips.setText(String.valueOf(event.count));
        } else {
            tv_shopping_tips.setVisibility(View.INVISIBLE);
        }
    }

    private void onShoppingCartClick(View v) {
        intent2Activity(ShoppingCartListActivity.class);
    }

    private void onSearchClick(View v) {
        openCourseSearchView();
    }

    private void openCourseSearchView() {
        // Same guard as in the selection list: a tap that isFastClick(400) flags is dropped.
        if (ViewHelper.isFastClick(400)) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof MvIView) {
            ((MvIView) activity).commitFragment(new CourseSearchFragment());
        }
    }

    @Override public void onFragmentSelectedInViewPager(boolean isSelected, int index, int pagerIndex) {
        super.onFragmentSelectedInViewPager(isSelected, index, pagerIndex);
        if (isSelected) {
            // Reloads the shopping cart each time this fragment becomes the selected page of an
            // outer pager.
            ShopCartManager.getInstance().loadShoppingCart(false);
        }
    }

    @Override public void onPageSelected(int position, int pagerIndex) {
        super.onPageSelected(position, pagerIndex);
        // Shows the button only on page 0, and only if it had already faded in; alpha keeps its
        // last value, so returning to page 0 brings back the earlier state.
        iv_search.setVisibility(((position == 0) && (iv_search.getAlpha() > 0)) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override public void onResume() {
        super.onResume();
        ShopCartManager.getInstance().loadShoppingCart(false);
    }

    @Override public boolean isDelayData() {
        return true;
    }

    /*切换到上课页面*/
    @Subscribe
    public void onEvent(CourseRefreshEvent event) {
        // Index 1 is the second page, the play list.
        setIndex(1);
    }

    /**
     * 注册本类内的EventBus
     */
    @Override public void bindEventByQsPlugin() {
        // Registers one handler per event type, one for CourseCountEvent and one for
        // CourseRefreshEvent; unbindEventByQsPlugin removes both.
        EventHelper.register(this, new EventHandler[]{new CourseViewPagerEventOneHandler(this, CourseCountEvent.class), new CourseViewPagerEventTwoHandler(this, CourseRefreshEvent.class)});
    }

    /**
     * 反注册本类内的EventBus
     */
    @Override public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }
}
