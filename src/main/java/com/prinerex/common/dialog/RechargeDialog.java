/*
 * Bottom dialog that shows a recharge amount and, when the pay button is tapped, requests a
 * diamond recharge order for the stored product id. The request runs on the HTTP thread. On
 * success it opens the pay web page with the order's URLs and notifies the listener; otherwise it
 * toasts the server message or a fixed failure text. Callers set the amount, product id and
 * listener before showing the dialog, and initData redraws the amount because the label may not
 * exist when it is first set.
 */
package com.prinerex.common.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.MyAccountHttp;
import com.prinerex.common.http.model.resp.ModelPayOrder;
import com.prinerex.openclass.OpenClassPayH5Activity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

public class RechargeDialog extends QsDialogFragment {
    @Bind(R.id.tv_recharge_num) public TextView tv_recharge_num;

    private String         rechargeNum;
    private String         productId;
    private OnGoPayListener listener;

    @ThreadPoint(ThreadType.HTTP) private void generateOrderAsync() {
        // Hands the request to the HTTP worker thread, which keeps the network call off the thread
        // that handled the click.
        QsThreadPollHelper.runOnHttpThread(() -> generateOrderAsync_QsThread_0());
    }

    public void generateOrderAsync_QsThread_0() {
        try {
            ModelPayOrder order = QsHelper.getHttpHelper().create(MyAccountHttp.class).generateDiamondRechargeOrder(productId);
            // Closes the loading state opened in onViewClick before any result handling; the
            // exception branch below closes it too.
            loadingClose();
            // A null order, a non-OK response or an OK response without data all count as failure,
            // and only a non-null order has a message to show.
            if (order == null || !order.isResponseOk() || order.data == null) {
                if (order != null) {
                    QsToast.show(order.getMessage());
                } else {
                    QsToast.show("支付失败");
                }
            } else {
                // Passes the order's success callback path, page URL and referer to
                // OpenClassPayH5Activity under these three keys.
                Bundle bundle = new Bundle();
                bundle.putString("bk_url_pay_success", order.data.paySuccessCallBackPath);
                bundle.putString("bk_url", order.data.htmlPath);
                bundle.putString("bk_url_pay_referer", order.data.referer);
                QsHelper.intent2Activity(OpenClassPayH5Activity.class, bundle);
                if (listener != null) {
                    listener.onGoPay(order.data);
                }
            }
        } catch (Exception e) {
            loadingClose();
            QsToast.show("支付失败");
            e.printStackTrace();
        }
    }

    @Override public void setAttribute(WindowManager.LayoutParams layoutParams) {
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override public int layoutId() {
        return R.layout.dialog_recharge;
    }

    @Override public void initData() {
        setRechargeNum(rechargeNum);
    }

    @Override public int getDialogTheme() {
        return R.style.FW_Dialog_Common_Share;
    }

    @OnClick(R.id.tv_go_pay) @Override public void onViewClick(View v) {
        if (v.getId() == R.id.tv_go_pay) {
            // Without a product id no order can be requested, so the click is only logged and no
            // loading is shown.
            if (TextUtils.isEmpty(productId)) {
                L.e(initTag(), "product is empty!");
                return;
            }
            loading();
            generateOrderAsync();
        }
    }

    public void setRechargeNum(String rechargeNum) {
        this.rechargeNum = rechargeNum;
        if (tv_recharge_num != null) {
            tv_recharge_num.setText(QsHelper.getString(R.string.rep_yuan, rechargeNum));
        }
    }

    public void setRechargeProductId(String productId) {
        this.productId = productId;
    }

    public void setListener(OnGoPayListener listener) {
        this.listener = listener;
    }

    public interface OnGoPayListener {
        void onGoPay(ModelPayOrder.OrderInfo info);
    }
}
