/*
 * Shows works in a pull-to-refresh, two-column staggered grid, and each cell is drawn by
 * HotWorkItem. Every load goes through presenter.requestData(flag, type). The flag is true only
 * from onLoad. initData, onRefresh and both subscribed events pass false. Handlers for
 * MineEventSeven and MineEventEight are registered through EventHelper and removed in
 * unbindEventByQsPlugin.
 */
package com.prinerex.teacher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullRecyclerFragment;
import com.prinerex.common.http.model.resp.ModelWorkList;
import com.prinerex.teacher.presenter.WorkPlaceMomentListPresenter;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;

import app.core.common.event.MineEventEight;
import app.core.common.event.MineEventSeven;
import app.teacher.adapter.HotWorkItem;
import app.workplace.listener.MomentListGEventHandler;
import app.workplace.listener.MomentListHEventHandler;

/**
 * 先生工作室的作品列表
 */

@Presenter(WorkPlaceMomentListPresenter.class)
public   class    WorkPlaceMomentListFragment extends BasePullRecyclerFragment<WorkPlaceMomentListPresenter, ModelWorkList.ModelWorkInfo> {
  /**
   * Public and set by the creating fragment after construction. It is read on each request, so a
   * later change affects the next load.
   */
  public    int type;

    public WorkPlaceMomentListFragment() {
        // The default of 1 applies when the creator does not set type.
        type=1;
    }

    @Override public QsRecycleAdapterItem<ModelWorkList.ModelWorkInfo> getRecycleAdapterItem(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new HotWorkItem(inflater, parent);
    }

    @Override public RecyclerView.LayoutManager getLayoutManager() {
        // Two spans laid out vertically, so items fill two columns of uneven height.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getPresenter().requestData(false, type);
    }



    /**
     * Either event reloads the list with the false flag, the same call that refresh makes.
     */
    @Subscribe public void onEvent(MineEventSeven event) {
        getPresenter().requestData(false, type);
    }

    @Subscribe public void onEvent(MineEventEight event) {
        getPresenter().requestData(false, type);
    }


    @Override public void onFragmentSelectedInViewPager(boolean isVisible, int showPosition, int size) {

        super.onFragmentSelectedInViewPager(isVisible, showPosition, size);
    }

    @Override public void onRefresh() {
        getPresenter().requestData(false, type);
    }

    @Override
    public void onLoad() {
        getPresenter().requestData(true,type);
    }

    @Override public void onResume() {
        super.onResume();
    }


    @Override public void bindEventByQsPlugin() {
        // Each handler gets this fragment and the event class it serves. Both are registered in
        // one call and unregistered together below.
        EventHelper.register(this, new EventHandler[]{new MomentListHEventHandler(this, MineEventSeven.class), new MomentListGEventHandler(this, MineEventEight.class)});
    }

    @Override public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    @Override public Object createPresenter() {
        QsPresenter<WorkPlaceMomentListFragment> presenter = new WorkPlaceMomentListPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    /**
     * Turns the base view-state handling on for this list, whereas WorkPlaceMainFragment turns it
     * off.
     */
    @Override public boolean isOpenViewState() {
        return true;
    }

    @Override public int layoutId() {
        return R.layout.fragment_pull_recyclerview_no_clip;
    }

}
