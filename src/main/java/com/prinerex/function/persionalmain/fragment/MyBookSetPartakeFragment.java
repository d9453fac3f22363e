/*
 * Shows a pull-to-refresh list of the books an account takes part in, two books per row. Each list
 * item is a ModelBookInfo[] built by the presenter and drawn by BookPairListItem. The account id
 * is read from the arguments; initData and onRefresh ask for the first page, onLoad for the next.
 */
package com.prinerex.function.persionalmain.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.function.persionalmain.presenter.MyBookSetPartakePresenter;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.home.recommend.BookPairListItem;

/**
 * 参与的作品集
 */
@Presenter(MyBookSetPartakePresenter.class)
public class MyBookSetPartakeFragment extends BasePullListFragment<MyBookSetPartakePresenter, ModelBookInfo[]> {
    public String userId;

    public static Fragment getInstance(Bundle bundle) {
        Fragment fragment = new MyBookSetPartakeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // With no arguments nothing is requested and userId stays null for later refresh and load
        // calls.
        if (bundle == null) return;
        userId = bundle.getString("account_id");
        getPresenter().requestBookSetPartakeData(false, userId);
    }

    @Override
    public void onLoad() {
        getPresenter().requestBookSetPartakeData(true, userId);
    }

    @Override
    public void onRefresh() {
        getPresenter().requestBookSetPartakeData(false, userId);
    }

    @Override
    public QsListAdapterItem<ModelBookInfo[]> getListAdapterItem(int i) {
        return new BookPairListItem(1);
    }
}
