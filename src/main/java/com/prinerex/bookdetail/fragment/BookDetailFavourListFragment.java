/*
 * Shows the list of favourite entries for the book whose id is bound from "book_id", loading pages
 * through its presenter. initData and pull refresh pass true to request the first page, and onLoad
 * passes false to request the next. The presenter keeps the paging cursor, so this fragment only
 * chooses between refresh and load-more. It subscribes to no events.
 */
package com.prinerex.bookdetail.fragment;

import android.os.Bundle;

import com.prinerex.R;
import com.prinerex.bookdetail.presenter.BookDetailFavourListFragmentPresenter;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelDetailFavours;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

import app.bookdetail.adapter.FavourItem;

@Presenter(BookDetailFavourListFragmentPresenter.class)
public class BookDetailFavourListFragment extends BasePullListFragment<BookDetailFavourListFragmentPresenter, ModelDetailFavours.FavourModel> {
    @BindBundle("book_id")
    private String mBookId;

    private void initMyListView() {
        getListView().setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void doRefresh() {
        getPresenter().getFavourList(true, mBookId);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        closePullRefreshing();
        initMyListView();
        doRefresh();
    }

    @Override
    public void onLoad() {
        getPresenter().getFavourList(false, mBookId);
    }

    @Override
    public void onRefresh() {
        doRefresh();
    }

    @Override
    public QsListAdapterItem<ModelDetailFavours.FavourModel> getListAdapterItem(int viewType) {
        return new FavourItem();
    }

    @Override
    public void bindBundleByQsPlugin(Bundle savedInstanceState) {
        super.bindBundleByQsPlugin(savedInstanceState);
        // On first creation mBookId keeps the value bound by the super call. On recreation it is
        // restored from the saved state under "book_id".
        if (savedInstanceState == null) return;
        this.mBookId = ViewBindHelper.getString(savedInstanceState, "book_id");
    }


    @Override
    public Object createPresenter() {
        BookDetailFavourListFragmentPresenter p = new BookDetailFavourListFragmentPresenter();
        p.initPresenter(this);
        return p;
    }
}
