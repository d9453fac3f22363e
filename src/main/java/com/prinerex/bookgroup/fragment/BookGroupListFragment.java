/*
 * Shows a pull-to-refresh list of book groups for one category and list type. getInstance sets
 * both values directly and also writes them into the arguments; initData restores any null field
 * from those arguments before the first request. Refresh, events and initData ask the presenter
 * for the first page, and onLoad asks for the next page.
 */
package com.prinerex.bookgroup.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.prinerex.bookgroup.presenter.BookGroupListPresenter;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelBookGroupInfo;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;

import app.bookgroup.fragment.BookGroupListEventHandler;
import app.core.common.event.EventMessage;
import app.home.recommend.BookGroupInfoItem;

/**
 * Description : 书单分类列表fragment
 */
@Presenter(BookGroupListPresenter.class)
public class BookGroupListFragment extends BasePullListFragment<BookGroupListPresenter, ModelBookGroupInfo> {
    private String categoryId;//分类
    private String type;//列表类型

    public static BookGroupListFragment getInstance(String category_id, String type) {
        BookGroupListFragment fragment = new BookGroupListFragment();
        // The fields are set directly and also stored in the arguments. If the fragment is
        // recreated, the fields start null and initData restores them.
        fragment.categoryId = category_id;
        fragment.type = type;
        Bundle args = new Bundle();
        args.putString("category_id", category_id);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // Only null fields are filled, so values already set directly are kept.
            if (categoryId == null) categoryId = args.getString("category_id");
            if (type == null) type = args.getString("type");
        }
        getPresenter().requestBookGroupListData(categoryId, type, false);
    }

    @Override
    public QsListAdapterItem<ModelBookGroupInfo> getListAdapterItem(int viewType) {
        return new BookGroupInfoItem();
    }

    @Subscribe
    public void onEvent(EventMessage event) {
        // Any EventMessage reloads the first page with the current category and type.
        getPresenter().requestBookGroupListData(categoryId, type, false);
    }

    @Override
    public void bindEventByQsPlugin() {
        EventHelper.register(this, new EventHandler[]{new BookGroupListEventHandler(this, EventMessage.class)});
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    /* 有需要的话 切换设置查询的category_id */
    public void setCategoryId(String category_id) {
        // An empty id, or the id already in use, is ignored. Otherwise, only the field changes and
        // the list scrolls to the top; no request is made here, and the arguments keep the old id.
        if (!TextUtils.isEmpty(category_id) && !category_id.equals(this.categoryId)) {
            this.categoryId =category_id;
            smoothScrollToTop(true);
        }
    }

    @Override
    public void onLoad() {
        // True asks for the next page; onRefresh passes false for the first page.
        getPresenter().requestBookGroupListData(categoryId, type, true);
    }

    @Override
    public void onRefresh() {
        getPresenter().requestBookGroupListData(categoryId, type, false);
    }

    @Override
    public Object createPresenter() {
        QsPresenter presenterOri = new BookGroupListPresenter();
        presenterOri.initPresenter(this);
        return presenterOri;
    }
}
