/*
 * Response wrapping a single coupon in its data field.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

//单个优惠券
public class ModelCouponItem extends BaseModel {
    public ModelCouponInfo data;
}
