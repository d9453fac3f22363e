/*
 * Shows a pull-to-refresh list of the book groups an account launched, each row drawn by
 * BookGroupInfoItem. The account id is read once from the arguments and reused for every request.
 * The first load, a refresh and any EventMessage all ask the presenter for the first page, while
 * onLoad asks for the next page.
 */
package com.prinerex.function.persionalmain.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelBookGroupInfo;
import com.prinerex.function.persionalmain.presenter.MyBookSetLaunchPresenter;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.core.common.event.EventMessage;
import app.home.recommend.BookGroupInfoItem;

/**
 * 发起的作品集
 */
@Presenter(MyBookSetLaunchPresenter.class)
public class MyBookSetLaunchFragment extends BasePullListFragment<MyBookSetLaunchPresenter, ModelBookGroupInfo> {
    private String userId;

    public static Fragment getInstance(Bundle bundle) {
        Fragment fragment = new MyBookSetLaunchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments no request is made and userId stays null, so later refresh or load
        // calls pass null to the presenter.
        if (bundle == null) return;
        userId = bundle.getString("account_id");
        getPresenter().requestBookSetLaunchData(false, userId);
    }


    /**
     * Reloads from the first page on every EventMessage delivered to this subscriber, whatever it
     * carries.
     */
    @Subscribe
    public void onEvent(EventMessage message) {
        getPresenter().requestBookSetLaunchData(false, userId);
    }

    @Override
    public void onLoad() {
        getPresenter().requestBookSetLaunchData(true, userId);
    }

    @Override
    public void onRefresh() {
        getPresenter().requestBookSetLaunchData(false, userId);
    }

    @Override
    public QsListAdapterItem<ModelBookGroupInfo> getListAdapterItem(int i) {
        return new BookGroupInfoItem();
    }
}
