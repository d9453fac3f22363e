/*
 * Declares the coupon requests, each a style-3 POST under /founder/xzxs with single form values:
 * claiming a coupon for a course, reading one coupon, listing coupons to claim or already held,
 * and paging the courses a coupon covers. Every method returns its response model directly rather
 * than an HttpCall.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.resp.ModelCouponGet;
import com.prinerex.common.http.model.resp.ModelCouponItem;
import com.prinerex.common.http.model.resp.ModelCouponList;
import com.prinerex.common.http.model.resp.ModelOpenClassListOfCoupon;
import com.garletix.qsbase.common.aspect.FormParam;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.RequestStyle;

public interface CouponHttp {

    /**
     * Sends both courseId and couponId, so each claim names one course as well as the coupon.
     */
    @RequestStyle(3) @POST("/founder/xzxs/coupon/drawCoupon.json")
    ModelCouponGet getCoupon(@FormParam("courseId") String courseId, @FormParam("couponId") String couponId);

    //获取一张优惠券的信息
    @RequestStyle(3) @POST("/founder/xzxs/coupon/h5/getH5CouponDetailParam.json")
    ModelCouponItem requestCouponInfo(@FormParam("couponId") String couponId);

    //获取优惠券列表
    @RequestStyle(3) @POST("/founder/xzxs/coupon/getCouponList.json")
    ModelCouponList requestCouponListToGet(@FormParam("courseId") String courseId);

    @RequestStyle(3) @POST("/founder/xzxs/coupon/getDrawCouponByUid.json")
    ModelCouponList requestMyCouponList(@FormParam("couponType") int couponType);

    /**
     * Posts courseId to a different path than requestCouponListToGet, yet both return
     * ModelCouponList, so one model type serves both lists.
     */
    @RequestStyle(3) @POST("/founder/xzxs/coupon/getUsableCouponByCourseId.json")
    ModelCouponList requestMyCouponListOfClass(@FormParam("courseId") String courseId);

    //获取一张优惠券的课程列表
    @RequestStyle(3) @POST("/founder/xzxs/course/getCourseListByCouponId.json")
    ModelOpenClassListOfCoupon requestCouponClassList(@FormParam("couponId") String couponId, @FormParam("page") int page,
            @FormParam("pageSize") int pageSize);

}
