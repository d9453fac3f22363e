/*
 * Shows the user's diamond balance and a list of recharge goods. initData creates a click listener
 * and requests both the account data and the goods list. The presenter pushes the balance into
 * updateView. A goods click opens a RechargeDialog; when the dialog reports an order, the order
 * and the item's diamond count are remembered. The next onResume asks the presenter to check that
 * order once, then clears it.
 */
package com.prinerex.account.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.account.RechargeHistoryActivity;
import com.prinerex.account.presenter.RechargeGoodsListPresenter;
import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.common.dialog.RechargeDialog;
import com.prinerex.common.http.model.resp.ModelPayOrder;
import com.prinerex.common.http.model.resp.ModelRechargeGoods;
import com.prinerex.common.http.model.resp.ModelUserInfoJava;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import account.recharge.RechargeGoodsAdapterItem;

/**
 * Each list entry is an array of GoodsItem, not a single item.
 */
@Presenter(value = RechargeGoodsListPresenter.class)
public class RechargeGoodsListFragment extends BaseListFragment<RechargeGoodsListPresenter, ModelRechargeGoods.GoodsItem[]> {
    @Bind(R.id.tv_diamonds_count)         public TextView       tv_diamonds_count;
    private               OnItemClickListener listener;
    /**
     * The pending order set by remeberOrder and read in onResume; null means nothing to check.
     */
    private ModelPayOrder.OrderInfo            mLastOrder;
    private float                              mLastDiamond;
    @Override
    public int layoutId() {
        return R.layout.fragment_my_account;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
      // Every goods click in the list is routed to rechange.
      listener=new OnItemClickListener() {
          @Override
          public void onGoodsItemClick(ModelRechargeGoods.GoodsItem goodsItem) {
              rechange(goodsItem);
          }
      };

        getPresenter().requestMyAccountData();
        getPresenter().requestRechargeGoodsData();
    }

    private void rechange(ModelRechargeGoods.GoodsItem goodsItem) {
        RechargeDialog dialog = new RechargeDialog();
        // Product id and price are passed to the dialog as strings.
        dialog.setRechargeProductId(String.valueOf(goodsItem.productId));
        dialog.setRechargeNum(String.valueOf(goodsItem.price));
        // The order is only remembered here; it is checked later, when the fragment resumes.
        dialog.setListener(orderInfo -> remeberOrder(goodsItem, orderInfo));
        dialog.show(getActivity());
    }

    private void remeberOrder(ModelRechargeGoods.GoodsItem goodsItem, ModelPayOrder.OrderInfo orderInfo) {
        this.mLastOrder = orderInfo;
        this.mLastDiamond = goodsItem.diamond;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The order is cleared after one check, so a later resume does not check it again.
        if (mLastOrder != null) {
            getPresenter().checkOrder(mLastOrder, mLastDiamond);
            mLastOrder = null;
        }
    }

    @OnClick({R.id.tv_recharge_history, R.id.tv_recharge_agreement})
    @Override public void onViewClick(@NonNull View v) {
    switch (v.getId()) {
        case R.id.tv_recharge_history:
            intent2Activity(RechargeHistoryActivity.class);
            break;
        case R.id.tv_recharge_agreement:
            getPresenter().showRechargeAgreement();
            break;
    }
}

    /**
     * The ThreadPoint annotation marks this for the main thread, since it changes a view.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void updateView(ModelUserInfoJava.ModelUserInfos modelUserInfos) {
        tv_diamonds_count.setText(modelUserInfos.androidDiamondNum);
    }

    @Override
    public QsListAdapterItem<ModelRechargeGoods.GoodsItem[]> getListAdapterItem(int viewType) {
        // Each adapter item receives the listener created in initData.
        return new RechargeGoodsAdapterItem(listener);
    }

    @Override
    public int getFooterLayout() {
        return R.layout.footer_recharge_goods;
    }

    public interface OnItemClickListener {
        void onGoodsItemClick(ModelRechargeGoods.GoodsItem goodsItem);
    }
}
