/*
 * Payment channels, each paired with the string that getKey returns for order requests; requestPay
 * sends WECHAT_PAY's key.
 */
package com.prinerex.common.pay;

/**
 * Descrip: 支付渠道
 */
public enum PayChannelType {
    COUPON_PAY("COUPONPAY"), WECHAT_PAY("WECHATPAY"), ALI_PAY("ALIPAY"), UNION_PAY("UNIONPAY"), APPLE_PAY("APPLEPAY");

    private final String mKey;

    PayChannelType(String key) {
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }
}
