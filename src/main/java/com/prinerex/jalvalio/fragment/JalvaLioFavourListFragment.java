/*
 * Shows a pull-to-refresh list of favours for one copy, drawing each row with a FavourItem. The
 * copy id comes from the bundle key "copy_id" and goes to getFavourList on every fetch. The flag
 * is true for a fresh first page from initData and onRefresh, and false for more from onLoad.
 * Unlike the comment list, it registers no event handlers and turns view state off.
 */
package com.prinerex.jalvalio.fragment;

import android.os.Bundle;

import com.prinerex.R;
import com.prinerex.jalvalio.presenter.JalvaLioFavourListFragmentPresenter;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelDetailFavours;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

import app.bookdetail.item.FavourItem;

@Presenter(JalvaLioFavourListFragmentPresenter.class)
public class JalvaLioFavourListFragment extends BasePullListFragment<JalvaLioFavourListFragmentPresenter, ModelDetailFavours.FavourModel> {

    @BindBundle("copy_id")
    private String mCopyId;

    @Override
    public Object createPresenter() {
        JalvaLioFavourListFragmentPresenter presenter = new JalvaLioFavourListFragmentPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }


    private void initMyListView() {
        getListView().setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void doRefresh() {
        getPresenter().getFavourList(true, mCopyId);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        closePullRefreshing();
        initMyListView();
        doRefresh();
    }

    @Override
    public void onLoad() {
        // Unlike the comment list, this asks for more even when no data has been loaded yet.
        getPresenter().getFavourList(false, mCopyId);
    }

    @Override
    public void onRefresh() {
        doRefresh();
    }

    @Override
    public QsListAdapterItem<ModelDetailFavours.FavourModel> getListAdapterItem(int i) {
        return new FavourItem();
    }

    @Override
    public void bindBundleByQsPlugin(Bundle savedInstanceState) {
        super.bindBundleByQsPlugin(savedInstanceState);
        // When saved state exists, its copy id replaces the one bound from the arguments by super.
        if (savedInstanceState == null) return;
        mCopyId = ViewBindHelper.getString(savedInstanceState, "copy_id");
    }

}
