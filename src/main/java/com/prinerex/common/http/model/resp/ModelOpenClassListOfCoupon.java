package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

/**
 * Description: 根据优惠券id获取公开课列表
 */
public class ModelOpenClassListOfCoupon extends BaseModel {

    /**
     * Stays null unless the response fills it.
     */
    public ModelOpenClassListOfCouponList data;

    public static class ModelOpenClassListOfCouponList extends QsModel {
        /**
         * Entries reuse the open class record, with its duplicated snake_case and camelCase
         * fields.
         */
        public List<ModelOpenClassInfo.OpenClassInfo> courseList;
    }
}
