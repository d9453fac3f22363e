/*
 * A two-tab list screen (hottest and newest) with a slide-down category picker that filters both
 * tabs by a category id. initData builds two BookGroupListFragment pages, hides the picker above
 * its resting spot and asks the presenter for category data. When the data arrives it is sent
 * through updateCategoryView, and updateCategoryView_QsThread_0 rebuilds the picker grid from it.
 * Picking a category changes categoryId, refreshes the title and selection marks and pushes the id
 * only to the visible page. The other page receives the id when it is selected. One ValueAnimator,
 * created on first use, drives both opening and closing. isCategoryViewShow records which way it
 * last ran.
 */
package com.prinerex.bookgroup.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.prinerex.R;
import com.prinerex.bookgroup.presenter.BookGroupListMainPresenter;
import com.prinerex.common.base.fragment.BaseViewpagerFragment;
import com.prinerex.common.http.model.resp.ModelBookGroupCategoryList;
import com.prinerex.common.utils.EventUploadUtils;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.model.QsModelPager;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.bookgroup.fragment.BookGroupListMainClickListener;
import app.bookgroup.fragment.UpdateCategoryViewTask;
import app.util.AppUtils;

/**
 * Bundle values and views are filled by the annotation plugin, or by the two bindXxxByQsPlugin
 * overrides at the end. Those overrides must run before initData touches the views.
 */
@Presenter(BookGroupListMainPresenter.class) public class BookGroupListMainFragment extends BaseViewpagerFragment<BookGroupListMainPresenter> {
    public @BindBundle("book_group_list_category_id") String categoryId;
    public @BindBundle("book_group_list_show_type") String showType;
    public @Bind(R.id.tv_category) TextView tv_category;
    public @Bind(R.id.tv_hottest) TextView tv_hottest;
    public @Bind(R.id.tv_newest) TextView tv_newest;
    public @Bind(R.id.vg_category_main) ViewGroup vg_category_main;
    public @Bind(R.id.vg_category_container) ViewGroup vg_category_container;
    public @Bind(R.id.view_intercept_click) View view_intercept_click;
    /**
     * Created lazily on the first picker toggle and reused afterwards, with its start and end
     * values swapped each time.
     */
    private ValueAnimator valueAnimator;
    private ModelBookGroupCategoryList mCategoryData;
    /**
     * Picker height in pixels. It is both the hidden translation (-height) and the divisor for the
     * overlay fade, so it must be set before the first toggle.
     */
    private int categoryViewHeight;
    /**
     * Set to the target state before the animation starts, so the end listener sees the state
     * being moved to.
     */
    private boolean isCategoryViewShow;

    @Override public QsModelPager[] createModelPagers() {
        return null;
    }

    @Override public Object createPresenter() {
        QsPresenter<BookGroupListMainFragment> presenter = new BookGroupListMainPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    /**
     * A missing category id falls back to "0". That id marks the built-in title item and gives the
     * fixed label in updateCategoryTitle.
     */
    @Override public void initData(Bundle savedInstanceState) {
        if (categoryId == null) categoryId = "0";
        L.i(initTag(), "initData.......  categoryId:" + categoryId + "  showType:" + showType);

        // Page 0 loads list type "0" and page 1 loads type "1". showType "1" opens on page 1
        // without animation, otherwise page 0 stays selected.
        QsModelPager hotPager = createModelPager(0);
        hotPager.fragment = BookGroupListFragment.getInstance(categoryId, "0");
        QsModelPager newestPager = createModelPager(1);
        newestPager.fragment = BookGroupListFragment.getInstance(categoryId, "1");
        initViewPager(new QsModelPager[]{hotPager, newestPager}, 1);
        exchangeTabState(0);
        if ("1".equals(showType)) setIndex(1, false);

        // Parking the picker one full height above its place keeps it off screen but VISIBLE, so
        // the animator only has to move it. The overlay starts GONE and fully transparent.
        categoryViewHeight = (int) QsHelper.getDimension(R.dimen.width_400);
        vg_category_main.setTranslationY(-categoryViewHeight);
        vg_category_main.setVisibility(View.VISIBLE);
        view_intercept_click.setVisibility(View.GONE);
        view_intercept_click.setAlpha(0);

        getPresenter().requestBookGroupCategoryData();
    }

    /**
     * A category change reaches only the page visible at that moment, so the id is pushed again on
     * every page switch. This keeps the newly shown list on the current category.
     */
    @Override public void onPageSelected(int position, int positionOffsetPixels) {
        super.onPageSelected(position, positionOffsetPixels);
        updateListIfCategoryIdChanged();
        exchangeTabState(position);
    }

    /**
     * Tab clicks switch pages with animation and also close the picker if it is open. Tapping the
     * overlay only closes it.
     */
    @Override @OnClick({R.id.tv_category, R.id.tv_hottest, R.id.tv_newest, R.id.view_intercept_click}) public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.tv_category:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品集_全部);
                exchangeCategoryChooseView();
                break;
            case R.id.view_intercept_click:
                if (isCategoryViewShow) exchangeCategoryChooseView();
                break;
            case R.id.tv_hottest:
                setIndex(0, true);
                if (isCategoryViewShow) exchangeCategoryChooseView();
                break;
            case R.id.tv_newest:
                setIndex(1, true);
                if (isCategoryViewShow) exchangeCategoryChooseView();
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品集_最新);
                break;
        }
    }

    private QsModelPager createModelPager(int position) {
        QsModelPager pager = new QsModelPager();
        pager.position = position;
        return pager;
    }

    /**
     * Toggles the picker. The first call builds the animator and opens it. Later calls reverse the
     * direction only when the animator is idle, so clicks made during the 500 ms animation are
     * ignored. The overlay is made visible before opening and hidden in the end listener after
     * closing.
     */
    private void exchangeCategoryChooseView() {
        L.i(initTag(), "exchangeCategoryChooseView......... categoryViewHeight:" + categoryViewHeight + "  isCategoryViewShow:" + isCategoryViewShow);
        if (!isCategoryViewShow) view_intercept_click.setVisibility(View.VISIBLE);
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator.ofInt(-categoryViewHeight, 0);
            valueAnimator.setInterpolator(new DecelerateInterpolator(2));
            valueAnimator.setDuration(500);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override public void onAnimationUpdate(ValueAnimator animation) {
                    // The overlay fades with the picker's position. With a height of 400, a
                    // translation of -400 gives alpha 0, -200 gives 0.5 and 0 gives 1.
                    float transHeight = ((int) animation.getAnimatedValue());
                    vg_category_main.setTranslationY(transHeight);
                    float alpha = (transHeight + categoryViewHeight) / categoryViewHeight;
                    view_intercept_click.setAlpha(alpha);
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isCategoryViewShow) view_intercept_click.setVisibility(View.GONE);
                }
            });
            // The first run always opens, so the flag is set to true here without checking its old
            // value.
            isCategoryViewShow = true;
            valueAnimator.start();
        } else if (!valueAnimator.isRunning()) {
            // Open means animate 0 → -height (close), and closed means -height → 0 (open). The
            // flag is then flipped to match.
            valueAnimator.setIntValues(isCategoryViewShow ? 0 : -categoryViewHeight, isCategoryViewShow ? -categoryViewHeight : 0);
            isCategoryViewShow = !isCategoryViewShow;
            valueAnimator.start();
        }
    }

    /**
     * Position 0 colours the hottest tab red and position 1 colours the newest tab red. Any other
     * value leaves both gray.
     */
    private void exchangeTabState(int position) {
        tv_hottest.setTextColor(position == 0 ? QsHelper.getColor(R.color.font_red) : QsHelper.getColor(R.color.font_gray));
        tv_newest.setTextColor(position == 1 ? QsHelper.getColor(R.color.font_red) : QsHelper.getColor(R.color.font_gray));
    }

    /**
     * Posts an UpdateCategoryViewTask carrying this fragment and the data through
     * QsThreadPollHelper. The rebuilding logic lives in updateCategoryView_QsThread_0.
     */
    @ThreadPoint(ThreadType.MAIN) public void updateCategoryView(ModelBookGroupCategoryList data) {
        QsThreadPollHelper.post(new UpdateCategoryViewTask(this, data));
    }

    public void updateCategoryView_QsThread_0(ModelBookGroupCategoryList data) {
        // Null or empty data returns early, so the previous picker content and mCategoryData stay
        // in place.
        if (data == null || data.typearray == null || data.typearray.isEmpty()) return;
        mCategoryData = data;
        updateCategoryTitle();
        vg_category_container.removeAllViews();

        // The fixed title item in the layout is tagged "0", so it is selected when categoryId is
        // "0" and choosing it resets the filter.
        TextView tv_category_title = (TextView) vg_category_main.findViewById(R.id.tv_category_title);
        tv_category_title.setTag("0");
        updateCategoryItemState(tv_category_title);
        setCategoryItemClickListener(tv_category_title);

        ViewGroup.LayoutParams vgParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Four items share the screen width minus 32dp. For example, a 1080 px screen at density 3
        // gives (1080 - 96) / 4 = 246 px per item.
        int itemWidth = (AppUtils.getScreenWidth() - AppUtils.dp2px(32.0F)) / 4;
        for (ModelBookGroupCategoryList.ModelTypeList typeData : data.typearray) {
            // Groups with no sub-items are skipped, so they add no empty block.
            if (typeData == null || typeData.sonarray == null || typeData.sonarray.isEmpty()) continue;
            LinearLayout mainLinear = new LinearLayout(getContext());
            mainLinear.setOrientation(LinearLayout.VERTICAL);
            mainLinear.setPadding(0, 0, 0, 20);
            mainLinear.setLayoutParams(vgParams);
            LinearLayout linearLayout = new LinearLayout(getContext());
            int size = typeData.sonarray.size();
            for (int i = 0; i < size; i++) {
                // four category items per row
                if (i % 4 == 0) {
                    linearLayout = new LinearLayout(getContext());
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setLayoutParams(vgParams);
                    mainLinear.addView(linearLayout);
                }
                View childView = createCategoryItemView(typeData.sonarray.get(i), itemWidth, i);
                updateCategoryItemState(childView);
                linearLayout.addView(childView);
            }
            vg_category_container.addView(mainLinear);
        }
        showContentView();
    }

    /**
     * Each item's tag is the sub-category id, which drives selection and click handling. The first
     * item of a group (i == 0) is wrapped in a light-gray FrameLayout when a context exists, so
     * the returned view is then the wrapper, not the TextView.
     */
    private View createCategoryItemView(ModelBookGroupCategoryList.ModelType modelType, int itemWidth, int i) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, AppUtils.dp2px(40.0F));
        Context context = getContext();
        TextView tvCategoryItem = new TextView(context);
        tvCategoryItem.setLayoutParams(params);
        tvCategoryItem.setText(modelType.son_name);
        tvCategoryItem.setTag(modelType.son_id);
        tvCategoryItem.setGravity(Gravity.CENTER);
        tvCategoryItem.setBackgroundResource(R.drawable.selector_red_gray_mark);
        setCategoryItemClickListener(tvCategoryItem);
        if (i != 0 || context == null) return tvCategoryItem;
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(params);
        layout.setBackgroundColor(getResources().getColor(R.color.gray_light));
        layout.addView(tvCategoryItem);
        return layout;
    }

    /**
     * The tag is read as a String. Tapping the already-selected id skips the updates. In both
     * cases the picker is toggled, which closes it since items are tapped while it is open.
     */
    private void setCategoryItemClickListener(TextView tvCategoryItem) {
        tvCategoryItem.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String nextId = (String) v.getTag();
                if (!categoryId.equals(nextId)) {
                    categoryId = nextId;
                    updateCategoryTitle();
                    updateAllCategoryItemState(vg_category_main);
                    updateListIfCategoryIdChanged();
                }
                exchangeCategoryChooseView();
            }
        });
    }

    /**
     * Searches all groups for the sub-item whose son_id equals categoryId and shows its name. If
     * nothing matches, or the data has not arrived, the label keeps its old text.
     */
    private void updateCategoryTitle() {
        if ("0".equals(categoryId)) {
            tv_category.setText("全部");
        } else if (mCategoryData != null && mCategoryData.typearray != null) {
            for (ModelBookGroupCategoryList.ModelTypeList data : mCategoryData.typearray) {
                if (data == null || data.sonarray == null) continue;
                for (ModelBookGroupCategoryList.ModelType modelType : data.sonarray) {
                    if (modelType != null && categoryId.equals(modelType.son_id)) {
                        tv_category.setText(modelType.son_name);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Walks the whole picker tree depth-first. ViewGroups are tested first, so wrapper
     * FrameLayouts are descended into and their inner TextViews reached.
     */
    private void updateAllCategoryItemState(View child) {
        if (child instanceof ViewGroup) {
            ViewGroup vGroup = (ViewGroup) child;
            int count = vGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                updateAllCategoryItemState(vGroup.getChildAt(i));
            }
        } else if (child instanceof TextView) {
            updateCategoryItemState(child);
        }
    }

    /**
     * Only String tags take part. A view is selected exactly when its tag equals categoryId, so at
     * most the items sharing that id are highlighted.
     */
    private void updateCategoryItemState(View child) {
        Object tag = child.getTag();
        if (tag instanceof String) {
            child.setSelected(categoryId.equals(tag));
        }
    }

    @Override public boolean isOpenViewState() {
        return true;
    }

    /**
     * Only the currently shown page gets the id. An empty id is not sent.
     */
    public void updateListIfCategoryIdChanged() {
        if (!TextUtils.isEmpty(categoryId)) {
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment instanceof BookGroupListFragment) {
                ((BookGroupListFragment) currentFragment).setCategoryId(categoryId);
            }
        }
    }

    @Override public int layoutId() {
        return R.layout.fragment_bookgroup_list_main;
    }

    /**
     * After the plugin's own binding, a saved state, when present, overwrites both bundle fields
     * with the values stored under the same keys.
     */
    @Override public void bindBundleByQsPlugin(Bundle savedInstanceState) {
        super.bindBundleByQsPlugin(savedInstanceState);
        if (savedInstanceState == null) return;
        categoryId = ViewBindHelper.getString(savedInstanceState, "book_group_list_category_id");
        showType = ViewBindHelper.getString(savedInstanceState, "book_group_list_show_type");
    }

    /**
     * Finds each view by id and assigns it only when found, so a missing view leaves the field
     * unchanged. The four clickable views share one BookGroupListMainClickListener built on this
     * fragment.
     */
    @Override public void bindViewByQsPlugin(View rootView) {
        super.bindViewByQsPlugin(rootView);
        if (rootView == null) return;
        View categoryText = rootView.findViewById(R.id.tv_category);
        if (categoryText != null) this.tv_category = (TextView) categoryText;
        View hottestText = rootView.findViewById(R.id.tv_hottest);
        if (hottestText != null) this.tv_hottest = (TextView) hottestText;
        View newestText = rootView.findViewById(R.id.tv_newest);
        if (newestText != null) this.tv_newest = (TextView) newestText;
        View categoryMainGroup = rootView.findViewById(R.id.vg_category_main);
        if (categoryMainGroup != null) this.vg_category_main = (ViewGroup) categoryMainGroup;
        View categoryContainerGroup = rootView.findViewById(R.id.vg_category_container);
        if (categoryContainerGroup != null) this.vg_category_container = (ViewGroup) categoryContainerGroup;
        View interceptClickView = rootView.findViewById(R.id.view_intercept_click);
        if (interceptClickView != null) this.view_intercept_click = interceptClickView;
        BookGroupListMainClickListener clickProxy = new BookGroupListMainClickListener(this);
        if (categoryText != null) categoryText.setOnClickListener(clickProxy);
        if (interceptClickView != null) interceptClickView.setOnClickListener(clickProxy);
        if (hottestText != null) hottestText.setOnClickListener(clickProxy);
        if (newestText != null) newestText.setOnClickListener(clickProxy);
    }
}
