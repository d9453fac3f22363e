/*
 * Shows the tasks of one challenge category as a page of TaskMainActivity's pager. Its ids and
 * page index come from the arguments built in TaskMainActivity.createChildFragment. initData draws
 * the category background and asks TaskListPresenter for the first batch of tasks, and onLoad
 * fetches more with the same ids. Pull-to-refresh is turned off, and the activity fades this
 * page's background through setShadowAlpha while the pager scrolls. Row clicks that reach
 * onItemViewClick send either a task exchange or a coin claim to the presenter.
 */
package com.prinerex.game.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelGameTask;
import com.prinerex.common.widget.imageview.TagImageView;
import com.prinerex.game.presenter.TaskListPresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.listview.LoadingState;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

import app.bootstrap.ResultHolder;
import app.game.adapter.TaskItem;

@Presenter(TaskListPresenter.class)
public class TaskListFragment extends BasePullListFragment<TaskListPresenter, ResultHolder<ModelGameTask>> {
    @BindBundle("bk_category_id")                       public String categoryId;
    @BindBundle("bk_location_task_id")                  public String locationTaskId;
    @BindBundle("bk_selected_category_id")              public String selectedCategoryId;
    @BindBundle("bk_selected_task_id")                  public String selectedTaskId;
    /**
     * This page's index in the pager, which picks one of five background sets in
     * updateBackgroundView.
     */
    @BindBundle("bk_task_fragment_index")               public int    fragmentIndex;
    @Bind(R.id.vg_background)                           public View       vg_background;
    @Bind(R.id.tiv_background)                          public TagImageView tiv_background;
    @Override
    public void initData(Bundle savedInstanceState) {
        // Pull refresh is closed and onRefresh does nothing, so the list only grows through
        // onLoad. The pull layout's background is cleared so the category art shows through.
        closePullRefreshing();
        updateBackgroundView();
        getPtrFrameLayout().setBackgroundColor(0x00000000);
        // The first request passes false and onLoad passes true; the flag is the only difference
        // between the two calls.
        getPresenter().getMainTasksData(false, categoryId, selectedTaskId, locationTaskId);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_challenge_category_maintask_item;
    }

    @Override
    public int loadingLayoutId() {
        return R.layout.game_loading_view;
    }

    @Override
    public View onCreateLoadingView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Keeps the base loading view but clears its background and, when the default loading text
        // exists, turns that text white so it reads over the category art.
        View loadingView = super.onCreateLoadingView(inflater, parent);
        loadingView.setBackgroundColor(0x00000000);
        TextView loadingTxt = loadingView.findViewById(R.id.tv_default_loading);
        if (loadingTxt != null) {
            loadingTxt.setTextColor(0xffffffff);
        }
        return loadingView;
    }

    @Override
    public int errorLayoutId() {
        return R.layout.game_error_view;
    }

    @NonNull
    @Override
    public QsListAdapterItem<ResultHolder<ModelGameTask>> getListAdapterItem(int i) {
        return new TaskItem(this);
    }

    @Override
    public void onLoad() {
        getPresenter().getMainTasksData(true, categoryId, selectedTaskId, locationTaskId);
    }

    /**
     * Left empty; pull refresh is already closed in initData.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * A tap on the whole row asks to exchange that task in this category. A tap on the lock
     * description claims coins only when the task is unlocked and awards more than zero coins;
     * otherwise nothing is sent. Other view ids are ignored.
     */
    public void onItemViewClick(View view, ModelGameTask task) {
        switch (view.getId()){
            case R.id.vg_item :
                getPresenter().requestExchangeTask(categoryId,task.taskId);
                break;
            case R.id.tv_lock_desc :
                if(task.isUnlock && task.awardCoinNum > 0){
                    getPresenter().requestReceiveCoin(task.taskId);
                }
                break;
        }
    }

    @Override
    public void setLoadingState(LoadingState state) {
        super.setLoadingState(state);
        // The footer update is queued with QsHelper.post after the base class has handled the
        // state, rather than applied inline.
        QsHelper.post(()->updateFooterVisibility(state));
    }

    private void updateFooterVisibility(LoadingState state) {
        // At TheEnd the footer becomes INVISIBLE and keeps its space; every other state shows it.
        getFooterView().setVisibility(state == LoadingState.TheEnd ? View.INVISIBLE : View.VISIBLE);
    }

    private void updateBackgroundView() {
        // A null selected id counts as not selected. The selected page starts at full background
        // alpha and the rest at zero until the activity's scrolling fades them.
        boolean isSelected = selectedCategoryId != null && selectedCategoryId.equals(categoryId);
        setShadowAlpha(isSelected ? 1 : 0);
        // Indexes 0 to 3 each have their own background and their own name tag for the selected
        // and unselected states; index 4 and above share the last set.
        switch (fragmentIndex) {
            case 0 :
                tiv_background.setImageResource(R.mipmap.bg_category_0);
                tiv_background.addTagView(isSelected ? R.mipmap.ic_category_name_selected_0 : R.mipmap.ic_category_name_unselected_0, 0.47f, 0.2f);
                break;
            case 1 :
                tiv_background.setImageResource(R.mipmap.bg_category_1);
                tiv_background.addTagView(isSelected ? R.mipmap.ic_category_name_selected_1 : R.mipmap.ic_category_name_unselected_1, 0.54f, 0.2f);
                break;
            case 2 :
                tiv_background.setImageResource(R.mipmap.bg_category_2);
                tiv_background.addTagView(isSelected ? R.mipmap.ic_category_name_selected_2 : R.mipmap.ic_category_name_unselected_2, 0.4f, 0.18f);
                break;
            case 3 :
                tiv_background.setImageResource(R.mipmap.bg_category_3);
                tiv_background.addTagView(isSelected ? R.mipmap.ic_category_name_selected_3 : R.mipmap.ic_category_name_unselected_3, 0.47f, 0.22f);
                break;
            default :
                tiv_background.setImageResource(R.mipmap.bg_category_4);
                tiv_background.addTagView(isSelected ? R.mipmap.ic_category_name_selected_4 : R.mipmap.ic_category_name_unselected_4, 0.65f, 0.2f);
                break;
        }
    }

    /**
     * Maps 0..1 onto the drawable's 0..255 alpha, so 0.4 gives 102; does nothing if the background
     * view has no drawable.
     */
    public void setShadowAlpha(float alpha) {
        Drawable drawable = vg_background.getBackground();
        if(drawable != null) {
            drawable.setAlpha((int) (255 * alpha));
        }
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) {
            return;
        }
        // Reads back the keys TaskMainActivity.createChildFragment writes; a null bundle leaves
        // all five fields at their defaults.
        categoryId = ViewBindHelper.getString(bundle, "bk_category_id");
        locationTaskId = ViewBindHelper.getString(bundle, "bk_location_task_id");
        selectedCategoryId = ViewBindHelper.getString(bundle, "bk_selected_category_id");
        selectedTaskId = ViewBindHelper.getString(bundle, "bk_selected_task_id");
        fragmentIndex = ViewBindHelper.getInt(bundle, "bk_task_fragment_index");
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        // Fields are set only for views present in the layout.
        View backgroundView = view.findViewById(R.id.vg_background);
        if (backgroundView != null) {
            vg_background = backgroundView;
        }
        View tagImageView = view.findViewById(R.id.tiv_background);
        if (tagImageView != null) {
            tiv_background = (TagImageView) tagImageView;
        }
    }

    @Override
    public Object createPresenter() {
        // Creates the presenter and binds it to this fragment with initPresenter before handing it
        // back.
        QsPresenter<TaskListFragment> presenter = new TaskListPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
