/*
 * Response to claiming a coupon: drawState holds the outcome code, userCouponId names the claimed
 * instance, and couponDetail reuses the full coupon model.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

public class ModelCouponGet extends BaseModel {
    public ModelCouponGetData data;

    public static class ModelCouponGetData implements QsNotProguard {
        /**
         * 0:成功，1:领取失败，2领取过，3.满了
         */
        public String drawState;
        public String userCouponId;
        public ModelCouponInfo couponDetail;
    }
}
