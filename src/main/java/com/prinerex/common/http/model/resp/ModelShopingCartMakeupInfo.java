/*
 * Wraps one coupon suggestion under data with its id, threshold, price and content. All four are
 * strings and need parsing before any comparison.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

public class ModelShopingCartMakeupInfo extends BaseModel implements QsNotProguard {
    public ModelMoreFavorableCouponData data;

    public static class ModelMoreFavorableCouponData implements QsNotProguard {
        public String couponId;
        public String threshold;
        public String price;
        public String content;
    }
}
