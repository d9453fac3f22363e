/*
 * Shows the user's recharge history as a pull-to-refresh list, with RechargeHistoryAdapterItem
 * rendering each row. All loading goes through the presenter's requestRechargeHistoryData: the
 * first load and onRefresh pass false, and onLoad passes true.
 */
package com.prinerex.account.fragment;

import android.os.Bundle;

import com.prinerex.account.presenter.RechargeHistoryPresenter;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelRechargeHistory;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import account.recharge.RechargeHistoryAdapterItem;

@Presenter(value = RechargeHistoryPresenter.class)
public class RechargeHistoryFragment extends BasePullListFragment<RechargeHistoryPresenter, ModelRechargeHistory.RechargeItem> {
    @Override
    public void initData(Bundle savedInstanceState) {
        getPresenter().requestRechargeHistoryData(false);
    }

    @Override
    public void onLoad() {
        getPresenter().requestRechargeHistoryData(true);
    }

    @Override
    public void onRefresh() {
        getPresenter().requestRechargeHistoryData(false);
    }

    @Override
    public QsListAdapterItem<ModelRechargeHistory.RechargeItem> getListAdapterItem(int viewType) {
        return new RechargeHistoryAdapterItem();
    }
}
