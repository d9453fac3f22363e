package com.prinerex.common.http.model.resp;

import com.garletix.annotation.QsNotProguard;

/**
 * Minimal payload carrying only a coupon id.
 */
public class ModelCouponJsData implements QsNotProguard {
    public String couponId;
}
