package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.ArrayList;

/**
 * Response whose data is a list of coupons in the shared coupon model.
 */
public class ModelCouponList extends BaseModel {
    public ArrayList<ModelCouponInfo> data;
}
