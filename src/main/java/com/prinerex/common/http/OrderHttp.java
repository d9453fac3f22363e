/*
 * Declares the order requests, all style-3 POSTs under /founder/xzxs/order: a paged list filtered
 * by a status string, one order's detail, and cancelling an order.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelOrderDetail;
import com.prinerex.common.http.model.resp.ModelOrderList;
import com.garletix.qsbase.common.aspect.Field;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.RequestStyle;

public interface OrderHttp {
    @RequestStyle(3) @POST("/founder/xzxs/order/orderList.json")
    ModelOrderList requestOrderListData(@Field("status") String status, @Field("page") int page);

    /**
     * The Java name orderId is sent as orderNumber, here and in requestCancelOrder.
     */
    @RequestStyle(3) @POST("/founder/xzxs/order/getOrderDetail.json")
    ModelOrderDetail requestOrderDetailData(@Field("orderNumber") String orderId);

    @RequestStyle(3) @POST("/founder/xzxs/order/cancelOrderNotPay.json")
    BaseModel requestCancelOrder(@Field("orderNumber") String orderId);
}
