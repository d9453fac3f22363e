/*
 * Shows the challenge categories as pages of a view pager over a wide background image that pans
 * along with the pages. initData sets up the over-scroll background and asks TaskMainPresenter for
 * the categories. The list comes back through updateView, which builds one TaskListFragment per
 * category and picks the starting page. While the user swipes, onPageScrolled scrolls the
 * background and fades each page's background through TaskListFragment.setShadowAlpha. The
 * location and selected ids from the launching bundle steer the starting page and are also passed
 * down to every child page.
 */
package com.prinerex.game;

import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseViewpagerActivity;
import com.prinerex.common.http.model.resp.ModelMainTasksCategoryList;
import com.prinerex.common.widget.imageview.OverDrawImageView;
import com.prinerex.common.widget.overscroll.OverScrollLayout;
import com.prinerex.game.fragment.TaskListFragment;
import com.prinerex.game.presenter.TaskMainPresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.mvp.model.QsModelPager;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.util.AppUtils;
import app.overscroll.EmptyOverScrollListener;
import i.d.game.TaskMainClickListener;
import i.d.game.TaskMainUpdateViewRunnable;

import java.util.List;

/**
 * @description 闯关主界面
 */
@Presenter(value = TaskMainPresenter.class)
public class TaskMainActivity extends BaseViewpagerActivity<TaskMainPresenter> {
    /**
     * Horizontal scroller that holds the background image and is moved by onPageScrolled; the pan
     * range is the image width minus the screen width.
     */
    @Bind(R.id.hsv_bg)                  public HorizontalScrollView hsv_bg;
    @Bind(R.id.iv_bg)                   public OverDrawImageView    iv_bg;
    @Bind(R.id.osl_container)           public OverScrollLayout     osl_container;

    /**
     * The two category ids choose the starting page in updateView_QsThread_0; the location task,
     * selected category and selected task ids are also copied into every child page's arguments.
     */
    @BindBundle("bk_location_category_id") public String mLocationCategoryId;
    @BindBundle("bk_location_task_id")     public String mLocationTaskId;
    @BindBundle("bk_selected_category_id") public String mSelectedCategoryId;
    @BindBundle("bk_selected_task_id") public String mSelectedTaskId;
    /**
     * Background behaviour is configured before the category request, so it is already in place
     * when the pages arrive.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initBackground();
        getPresenter().getCategoryData();
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_challenge_category_maintask_new;
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    /**
     * Passes 50dp, converted to pixels, as the image's over space on both sides and 0.8 as the
     * container's fraction. When the user drags past either end, the image moves against the drag
     * at 40% of the distance, so a 100px over-scroll puts it at x = -40.
     */
    private void initBackground() {
        int defaultSpace = AppUtils.dp2px(50.0f);
        iv_bg.setOverSpace(defaultSpace, defaultSpace);
        osl_container.setFraction(0.8f);
        osl_container.setOnOverScrollListener(new EmptyOverScrollListener() {
            @Override
            public void onOverScrollLeft(float distance) {
                iv_bg.setX(-distance * 0.4f);
            }

            @Override
            public void onOverScrollRight(float distance) {
                iv_bg.setX(-distance * 0.4f);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = getModelPagers().size();
        // With fewer than two pages there is no step to divide by, since count - 1 would be zero,
        // so nothing pans or fades.
        if(count < 2) return;
        // The scrollable width is split into count - 1 equal steps, and position plus its offset
        // picks a point on it. Example: a 2080px image, a 1080px screen and 5 pages give 250px per
        // step, so position 1 at offset 0.5 scrolls to 375.
        float fraction = (iv_bg.getWidth() - AppUtils.getScreenWidth()) / (float)(count - 1);
        int offset = (int) (fraction * position + fraction * positionOffset);
        hsv_bg.scrollTo(offset, 0);

        // The page being left loses alpha as the offset grows, while both neighbours gain the same
        // amount. At offset 0.3 on position 2, page 2 gets 0.7 and pages 1 and 3 get 0.3.
        setPagerShadowAlpha(position, 1 - positionOffset);
        setPagerShadowAlpha(position - 1, positionOffset);
        setPagerShadowAlpha(position + 1, positionOffset);
    }

    /**
     * The index is checked against the adapter count, so the missing neighbours of the first and
     * last page are skipped. Every page is cast to TaskListFragment, which is the only kind
     * updateView_QsThread_0 creates.
     */
    private void setPagerShadowAlpha(int position, float alpha) {
        if(position > -1 && position < getViewPagerAdapter().getCount()) {
            ((TaskListFragment) getViewPagerAdapter().getModelPager(position).fragment).setShadowAlpha(alpha);
        }
    }

    /**
     * Packs what a category page needs into its arguments; most keys are the ones
     * TaskListFragment.bindBundleByQsPlugin reads back. The index decides which background the
     * page draws, and the lock flag comes from the category's isLockedState().
     */
    private TaskListFragment createChildFragment(int index, ModelMainTasksCategoryList.CategoryInfo info) {
        TaskListFragment fragment = new TaskListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bk_category_id", info.cate_id);
        bundle.putString("bk_selected_category_id", mSelectedCategoryId);
        bundle.putString("bk_selected_task_id", mSelectedTaskId);
        bundle.putString("bk_location_task_id", mLocationTaskId);
        bundle.putInt("bk_task_fragment_index", index);
        bundle.putBoolean("bk_is_category_locked", info.isLockedState());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Receives the presenter's category list and hands this activity and the list to a
     * TaskMainUpdateViewRunnable posted through QsThreadPollHelper; ThreadPoint marks the work for
     * the main thread.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void updateView(List<ModelMainTasksCategoryList.CategoryInfo> infoList) {
        QsThreadPollHelper.post(new TaskMainUpdateViewRunnable(this, infoList));
    }

    /**
     * Builds one pager per category in list order and picks the first page to show. The list is
     * raw-typed, so each element is cast to CategoryInfo. An empty list gives an empty pager and
     * leaves the current item untouched.
     */
    public void updateView_QsThread_0(List infoList) {
        QsModelPager[] pagers = new QsModelPager[infoList.size()];
        int currentIndex = -1;
        for (int i = 0; i < infoList.size(); i++) {
            ModelMainTasksCategoryList.CategoryInfo info = (ModelMainTasksCategoryList.CategoryInfo) infoList.get(i);
            pagers[i] = new QsModelPager();
            pagers[i].position = i;
            pagers[i].fragment = createChildFragment(i, info);
            // a located category wins over the selected one
            if (info.cate_id.equals(mLocationCategoryId) || currentIndex == -1 && info.cate_id.equals(mSelectedCategoryId)) {
                // Example: a selected id at index 1 and a location id at index 3 end on 3. A
                // location at 0 and a selected id at 2 stay on 0, because a selected match only
                // counts while nothing is chosen yet.
                currentIndex = i;
            }
        }
        initViewPager(pagers, 3);
        getViewPager().setPageMargin(AppUtils.dp2px(10.0f));
        // When neither id matches any category the pager keeps its default item; otherwise it
        // jumps there without animation.
        if (currentIndex >= 0) {
            getViewPager().setCurrentItem(currentIndex, false);
        }
        showContentView();
    }

    @OnClick(R.id.iv_back)
    @Override
    public void onViewClick(@NonNull View v) {
        activityFinish();
    }

    /**
     * No pagers exist at creation time; the real set is passed to initViewPager once category data
     * has arrived.
     */
    @Override
    public QsModelPager[] createModelPagers() {
        return null;
    }

    /**
     * Fills the four id fields by key; a null bundle leaves them at their defaults, so no category
     * matches and the pager's default page is kept.
     */
    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) {
            return;
        }
        mLocationCategoryId = ViewBindHelper.getString(bundle, "bk_location_category_id");
        mLocationTaskId = ViewBindHelper.getString(bundle, "bk_location_task_id");
        mSelectedCategoryId = ViewBindHelper.getString(bundle, "bk_selected_category_id");
        mSelectedTaskId = ViewBindHelper.getString(bundle, "bk_selected_task_id");
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View hsvView = view.findViewById(R.id.hsv_bg);
        // Each view is assigned only when it is found, so a layout without it keeps the field's
        // earlier value.
        if (hsvView != null) {
            hsv_bg = (HorizontalScrollView) hsvView;
        }
        View bgView = view.findViewById(R.id.iv_bg);
        if (bgView != null) {
            iv_bg = (OverDrawImageView) bgView;
        }
        View containerView = view.findViewById(R.id.osl_container);
        if (containerView != null) {
            osl_container = (OverScrollLayout) containerView;
        }
        // The back button gets a TaskMainClickListener built around this activity; onViewClick,
        // tied to the same id, finishes the activity.
        TaskMainClickListener clickListener = new TaskMainClickListener(this);
        View backView = view.findViewById(R.id.iv_back);
        if (backView != null) {
            backView.setOnClickListener(clickListener);
        }
    }

    /**
     * Creates the presenter and binds it to this activity with initPresenter before handing it
     * back.
     */
    @Override
    public Object createPresenter() {
        QsPresenter<TaskMainActivity> presenter = new TaskMainPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
