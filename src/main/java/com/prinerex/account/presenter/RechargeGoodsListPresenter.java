/*
 * Drives the recharge screen. Account info and the recharge goods list load in two independent
 * HTTP tasks. They are shown only after both arrive, tracked by bits 0x1 and 0x2 of state. Goods
 * are grouped into rows of three. A recharge agreement is read from assets into a dialog on a work
 * thread. After a payment, the order is checked with the server. On success, account info is
 * refreshed and a TitleHolder event carries the diamond amount. On failure, the user is asked once
 * whether payment finished before one recheck without the prompt.
 */
package com.prinerex.account.presenter;

import com.prinerex.R;
import com.prinerex.account.fragment.RechargeGoodsListFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.MyAccountHttp;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelPayOrder;
import com.prinerex.common.http.model.resp.ModelRechargeGoods;
import com.prinerex.common.http.model.resp.ModelUserInfoJava;
import com.prinerex.common.model.UserConfig;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamUtil;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.login.task.CheckOrderTask;
import app.login.task.MyAccountRunnable;
import app.login.task.RechargeAgreementRunnable;
import app.login.task.RechargeGoodsRunnable;
import app.event.follow.TitleHolder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class RechargeGoodsListPresenter extends FontWriterPresenter<RechargeGoodsListFragment> {
    /**
     * Bit 0x1 marks loaded account info and bit 0x2 a loaded goods list; bits are only set, never
     * cleared, so after both loads any later successful load refreshes the view at once.
     */
    private int state;
    /**
     * Account info from the latest successful user-info request; a failed request leaves it
     * unchanged.
     */
    private ModelUserInfoJava.ModelUserInfos info;
    /**
     * Goods in rows of three; the last row may end in nulls, e.g. 7 goods give 3 rows whose last
     * holds one item and two nulls.
     */
    private ArrayList<ModelRechargeGoods.GoodsItem[]> list;

    @ThreadPoint(ThreadType.WORK)
    public void showRechargeAgreement() {
        QsThreadPollHelper.runOnWorkThread(new RechargeAgreementRunnable(RechargeGoodsListPresenter.this));
    }

    public void showRechargeAgreement_QsThread_3() {
        InputStreamReader reader = null;
        try {
            InputStream inputStream = QsHelper.getApplication().getAssets().open("recharge_agreement");
            // Chunks of up to 10240 chars are appended using only len chars each, so the whole
            // asset ends up in builder whatever its size.
            char[] buff = new char[10240];
            reader = new InputStreamReader(inputStream);
            StringBuilder builder = new StringBuilder();
            int len;
            while ((len = reader.read(buff)) != -1) {
                builder.append(buff, 0, len);
            }
            CommonDialog.Builder dialogBuilder = CommonDialog.createBuilder();
            dialogBuilder.setTitle("用户充值协议");
            dialogBuilder.setMessage(builder.toString());
            dialogBuilder.setThirdButton(1, "我知道了");
            dialogBuilder.show(RechargeGoodsListPresenter.this.getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on IOException; reader is still null if opening the asset
            // failed.
            StreamUtil.close(reader);
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestMyAccountData() {
        QsThreadPollHelper.runOnHttpThread(new MyAccountRunnable(RechargeGoodsListPresenter.this));
    }

    public void requestMyAccountData_QsThread_0() {
        requestMyAccountDataInner();
    }


    @ThreadPoint(ThreadType.HTTP)
    public void requestRechargeGoodsData() {
        QsThreadPollHelper.runOnHttpThread(new RechargeGoodsRunnable(RechargeGoodsListPresenter.this));
    }

    public void requestRechargeGoodsData_QsThread_1() {
        MyAccountHttp myAccountHttp = createHttpRequest(MyAccountHttp.class);
        ModelRechargeGoods modelRechargeGoods = myAccountHttp.requestRechargeGoodsListData();
        if (isSuccess(modelRechargeGoods) && modelRechargeGoods.data != null) {
            // The state bits are logged in binary, e.g. "1" when account info already arrived.
            L.i(initTag(), "requestRechargeGoodsData........success:" + Integer.toBinaryString(state));
            list = new ArrayList<>();
            ModelRechargeGoods.GoodsItem[] items = null;
            for (int i = 0; i < modelRechargeGoods.data.size(); i++) {
                // pos cycles 0, 1, 2; at 0 a fresh row is created and added before filling, so
                // items is set before any write.
                int pos = i % 3;
                if (pos == 0) {
                    items = new ModelRechargeGoods.GoodsItem[3];
                    list.add(items);
                }
                items[pos] = modelRechargeGoods.data.get(i);
            }
            // Setting the bit and testing both bits share the presenter's lock, so whichever task
            // finishes second sees 0x3 and shows the data.
            synchronized (this) {
                state = state | 0x2;
                updateView();
            }
        }
    }

    /**
     * Shared by the account request and a successful order check; it reads the user id from
     * UserConfig, and a failure leaves info and state as they were.
     */
    private void requestMyAccountDataInner() {
        UserHttp userHttp = createHttpRequest(UserHttp.class);
        String uid = UserConfig.getInstance().getUserId();
        ModelUserInfoJava userInfoModel = userHttp.requestUserInfoNew(uid);
        if (isSuccess(userInfoModel) && userInfoModel.data != null) {
            L.i(initTag(), "requestMyAccountDataInner........success:" + Integer.toBinaryString(state));
            info = userInfoModel.data;
            synchronized (this) {
                state = state | 0x1;
                updateView();
            }
        }
    }

    private void updateView() {
        // Both bits must be set and the view attached; state 0x1 or 0x2 alone shows nothing.
        if (state == 0x3 && !isViewDetach()) {
            getView().updateView(info);
            getView().setData(list);
        }
    }

    public void checkOrder(ModelPayOrder.OrderInfo orderInfo, float diamondQty) {
        // Outside callers always get the confirmation dialog when the first check fails.
        checkOrderInner(orderInfo, diamondQty, true);
    }

    @ThreadPoint(ThreadType.HTTP)
    final void checkOrderInner(final ModelPayOrder.OrderInfo orderInfo, final float diamondQty, final boolean needConfirm) {
        QsThreadPollHelper.runOnHttpThread(new CheckOrderTask(RechargeGoodsListPresenter.this, orderInfo, diamondQty, needConfirm));
    }

    public void checkOrderInner_QsThread_2(final ModelPayOrder.OrderInfo orderInfo, final float diamondQty, final boolean needConfirm) {
        getView().loading();
        MyAccountHttp myAccountHttp = createHttpRequest(MyAccountHttp.class);
        // Only orderInfo.orderNumber is sent; isSuccess on that response alone decides the branch.
        if (isSuccess(myAccountHttp.checkDiamondOrder(orderInfo.orderNumber))) {
            QsToast.show(R.string.pay_success);
            // Account info is reloaded on this same thread before loading closes, so the view gets
            // fresh account data once both bits are set.
            requestMyAccountDataInner();
            getView().loadingClose();
            // The amount is posted as text, e.g. 60.0f becomes "60.0".
            QsHelper.eventPost(new TitleHolder(String.valueOf(diamondQty)));
        } else {
            getView().loadingClose();
            // The dialog's index 0 reruns the check with needConfirm false, so a second failure
            // shows the pay-not-complete toast instead of another dialog.
            if (needConfirm) {
                CommonDialog.Builder builder = CommonDialog.createBuilder();
                builder.setTitle("提示");
                builder.setMessage("是否完成付款？");
                builder.setThirdButton(0, "是");
                builder.setSecondButton(1, "否");
                builder.setItemClickListener(new SimpleClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        if (index == 0) {
                            checkOrderInner(orderInfo, diamondQty, false);
                        }
                    }
                });
                builder.show(getActivity());
            } else {
                QsToast.show(R.string.pay_un_complete);
            }
        }
    }
}
