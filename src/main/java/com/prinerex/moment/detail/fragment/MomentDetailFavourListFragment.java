/*
 * Shows the paged list of users who favoured one moment, identified by the moment id read from the
 * fragment's arguments. Initial setup and pull-to-refresh call the presenter with a refresh flag
 * of true, which restarts paging. Reaching the end of the list calls it with false to fetch the
 * page after the last loaded entry.
 */
package com.prinerex.moment.detail.fragment;

import android.os.Bundle;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelMomentFavours;
import com.prinerex.moment.detail.presenter.MomentDetailFavourListFragmentPresenter;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

import app.moment.detail.item.FavourListItem;

@Presenter(MomentDetailFavourListFragmentPresenter.class)
public class MomentDetailFavourListFragment extends BasePullListFragment<MomentDetailFavourListFragmentPresenter, ModelMomentFavours.ModelMomentFavourInfo> {
    @BindBundle("moment_id")
    public String mMomentId;

    private void initMyListView() {
        getListView().setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void doRefresh() {
        getPresenter().getFavourList(true, mMomentId);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        closePullRefreshing();
        initMyListView();
        doRefresh();
    }

    @Override
    public void onLoad() {
        // Passing false keeps the presenter's paging cursor, so this appends the next page instead
        // of replacing the list.
        getPresenter().getFavourList(false, mMomentId);
    }

    @Override
    public void onRefresh() {
        doRefresh();
    }

    @Override
    public QsListAdapterItem<ModelMomentFavours.ModelMomentFavourInfo> getListAdapterItem(int position) {
        return new FavourListItem();
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        // With no bundle, mMomentId keeps whatever value it already had.
        if (bundle == null) return;
        mMomentId = ViewBindHelper.getString(bundle, "moment_id");
    }

    @Override
    public Object createPresenter() {
        QsPresenter<MomentDetailFavourListFragment> presenter = new MomentDetailFavourListFragmentPresenter();
        // The presenter is bound to this fragment before it is returned, so its getView calls
        // reach this fragment.
        presenter.initPresenter(this);
        return presenter;
    }
}
