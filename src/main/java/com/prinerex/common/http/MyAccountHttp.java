/*
 * Declares the diamond recharge requests, all style-3 under /founder/xzxs. They read the goods
 * list with a GET, create a recharge order for a product, check an order by its number and read
 * recharge history with a BaseModelReq body.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelPayOrder;
import com.prinerex.common.http.model.resp.ModelRechargeGoods;
import com.prinerex.common.http.model.resp.ModelRechargeHistory;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.FormParam;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.RequestStyle;

public interface MyAccountHttp {

    /**
     * 创建充值美篆订单号
     */
    @RequestStyle(3) @POST("/founder/xzxs/order/android/wxpay/createDiamondOrder.json")
    ModelPayOrder generateDiamondRechargeOrder(@FormParam("productId") String productId);


    @RequestStyle(3) @POST("/founder/xzxs/order/android/diamond/history.json")
    ModelRechargeHistory requestRechargeHistoryData(@FormBody BaseModelReq getBaseParams);

    /**
     * The Java name orderId is sent under the key orderNumber.
     */
    @RequestStyle(3) @POST("/founder/xzxs/pay/android/wxpay/verifyDiamondReceipt.json")
    BaseModel checkDiamondOrder(@FormParam("orderNumber") String orderId);

    @RequestStyle(3) @GET("/founder/xzxs/pay/product/list.json")
    ModelRechargeGoods requestRechargeGoodsListData();
}
