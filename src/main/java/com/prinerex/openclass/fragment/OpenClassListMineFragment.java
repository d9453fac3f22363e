/*
 * Shows a pull list of open classes loaded by OpenClassListMinePresenter, drawing every row with
 * OpenClassListMineAdapterItem. Each trigger calls the same requestMyClassData: first data init,
 * refresh, load-more and a MyClassListRefreshEvent. That call reloads the whole list rather than a
 * page. The presenter later calls back into setData and showOrHideListFooter, and the footer
 * change is posted to the main thread before the footer view is touched. Event subscription
 * follows the bind and unbind hooks, so onEvent only runs between them.
 */
package com.prinerex.openclass.fragment;

import android.os.Bundle;
import android.view.View;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.openclass.adapter.OpenClassListMineAdapterItem;
import com.prinerex.openclass.presenter.OpenClassListMinePresenter;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import lib.font.common.event.MyClassListRefreshEvent;
import lib.font.common.model.BannerData;
import lib.font.openclass.fragment.ShowListFooterRunnable;

/**
 * @des 我的公开课列表
 */
@Presenter(OpenClassListMinePresenter.class)
public class OpenClassListMineFragment extends BasePullListFragment<OpenClassListMinePresenter, BannerData<ModelOpenClassInfo.OpenClassInfo>> {

    @Override
    public void bindEventByQsPlugin() {
        // Pairs the method name onEvent with MyClassListRefreshEvent; renaming onEvent means
        // changing this string as well.
        EventHelper.register(this, new String[]{"onEvent"}, new Class[]{MyClassListRefreshEvent.class});
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this, MyClassListRefreshEvent.class);
    }

    @Override
    public Object createPresenter() {
        OpenClassListMinePresenter presenter = new OpenClassListMinePresenter();
        // Binds the presenter to this fragment before returning it, so the presenter's getView()
        // calls reach this fragment.
        presenter.initPresenter(this);
        return presenter;
    }

    @Override
    public QsListAdapterItem<BannerData<ModelOpenClassInfo.OpenClassInfo>> getListAdapterItem(int viewType) {
        // Every row uses the same item type whatever viewType is, including the type-1 placeholder
        // row the presenter adds for an empty result.
        return new OpenClassListMineAdapterItem();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        closePullLoading();
        getPresenter().requestMyClassData();
    }

    @Override public void onRefresh() {
        getPresenter().requestMyClassData();
    }

    @Override public void onLoad() {
        // Load-more sends the same request as refresh; there is no page argument, so it fetches
        // the full list again.
        getPresenter().requestMyClassData();
    }

    @Subscribe
    public void onEvent(MyClassListRefreshEvent companySelectEvent) {
        getPresenter().requestMyClassData();
    }

    // Posts the footer update to the main thread; the runnable calls showOrHideListFooter_QsThread_0
    @ThreadPoint(ThreadType.MAIN)
    public void showOrHideListFooter(boolean isGoneFoot) {
        QsThreadPollHelper.post(new ShowListFooterRunnable(this, isGoneFoot));
    }

    public void showOrHideListFooter_QsThread_0(boolean isGoneFoot) {
        // true hides the footer, which the presenter passes when the list holds only the empty
        // placeholder; false shows it.
        if (isGoneFoot) {
            getFooterView().setVisibility(View.GONE);
        } else {
            getFooterView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
