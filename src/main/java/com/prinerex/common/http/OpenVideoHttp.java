/*
 * Declares the video course requests, all style-3 POSTs under /founder/xzxs: course detail, my
 * course list, course search and ordering. Two overloads of getOpenClassPayOrder post to the same
 * order path. One names a single courseId, the other an orderNum with an array of courseIds. Both
 * carry diamondNum, weChatNum, channel and coupon fields. Only the search call returns an HttpCall
 * wrapper.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelCourseListData;
import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava;
import com.prinerex.common.http.model.resp.ModelOpenVideoList;
import com.prinerex.common.http.model.resp.ModelPayOrder;
import com.garletix.qsbase.common.aspect.Field;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.RequestStyle;
import com.garletix.qsbase.common.http.HttpCall;

public interface OpenVideoHttp {

    @RequestStyle(3) @POST("/founder/xzxs/course/getCourseDetail.json")
    ModelOpenVideoDetailJava requestOpenVideoDetailData(@Field("courseId") String courseId);

    /**
     * couponId is sent under the key userCouponId, next to the int useCouponStatus, so the caller
     * sets both.
     */
    @RequestStyle(3) @POST("/founder/xzxs/order/android/wxpay/createdProductOrderByDiamond.json")
    ModelPayOrder getOpenClassPayOrder(@Field("courseId") String courseId, @Field("diamondNum") String diamondNum, @Field("weChatNum") String weChatNum,
            @Field("payChannelType") String payChannelType, @Field("tradeType") String tradeType, @Field("channelId") String channelId,
            @Field("userCouponId") String couponId, @Field("useCouponStatus") int useCouponStatus);

    /**
     * Java tells this overload apart by its nine parameters against the other's eight: orderNum
     * and a String[] of courseIds take the place of the single courseId.
     */
    @RequestStyle(3) @POST("/founder/xzxs/order/android/wxpay/createdProductOrderByDiamond.json")
    ModelPayOrder getOpenClassPayOrder(@Field("orderNum") String orderNum, @Field("courseIds") String[] courseIds, @Field("diamondNum") String diamondNum,
            @Field("weChatNum") String weChatNum, @Field("payChannelType") String payChannelType, @Field("tradeType") String tradeType,
            @Field("channelId") String channelId, @Field("userCouponId") String couponId, @Field("useCouponStatus") int useCouponStatus);

    /**
     * The Java name orderId is sent under orderNumber.
     */
    @RequestStyle(3) @POST("/founder/xzxs/pay/android/wxpay/verifyOrder.json")
    BaseModel checkOpenClassPayOrder(@Field("orderNumber") String orderId);

    @POST("/founder/xzxs/course/searchCourse.json")
    @RequestStyle(3) HttpCall<ModelCourseListData> requestSearchCourse(@Field("keyword") String keyword, @Field("page") int page);

    @POST("/founder/xzxs/course/getMyCourseList.json")
    @RequestStyle(3)
    ModelOpenVideoList requestMyOpenVideoListData(@Field("page") int page);
}
