package com.prinerex.common.pay;

/**
 * Descrip: 支付流程回调
 */
public interface PayCallback {

    /**
     * 支付成功
     */
    void onSuccess(String orderNum);

    /**
     * 支付失败
     */
    void onFailed(PayException exception);
}
