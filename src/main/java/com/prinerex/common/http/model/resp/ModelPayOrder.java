/*
 * Wraps payment order data under data. It holds order number, total fee, body text, user, client
 * IP, two page paths, source, trade type and referer as strings. The checkBuyStateAuto flag stays
 * false when unset.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

public class ModelPayOrder extends BaseModel {
    public OrderInfo data;

    public static class OrderInfo extends QsModel {
        public String orderNumber;
        public String totalFee;
        public String body;
        public String userId;
        public String spbillCreateIp;
        public String htmlPath;
        public String source;
        public String tradeType;
        public String referer;
        public String paySuccessCallBackPath;
        public boolean checkBuyStateAuto;
    }
}
