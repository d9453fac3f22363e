/*
 * Shopping-cart and coupon endpoints, each POSTed with request style 3 and @Field parameters under
 * the same /founder/xzxs path prefix. Five cart calls (add, list, list ids, remove one, clear
 * expired) share the ModelShoppingList response type, so callers read their results through one
 * model; the two coupon calls return their own models.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.resp.ModelShopingCartMakeupInfo;
import com.prinerex.common.http.model.resp.ModelShoppingList;
import com.prinerex.common.http.model.resp.ModelShoppingListMakeUp;
import com.garletix.qsbase.common.aspect.Field;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.RequestStyle;

/**
 * Ids, page and pageSize are all String parameters, so callers convert numbers themselves;
 * getShoppingCartMakeUpInfo sends its course ids as a single courseIdList field rather than one
 * field per id.
 */
public interface ShopHttp {

    /**
     *  添加课程到购物车         JAVA
     */
    @RequestStyle(3)
    @POST("/founder/xzxs/shopCar/addCourseToShopCar.json")
    ModelShoppingList addToShoppingCart(@Field("courseId") String courseId);

    /**
     * 获取购物车课程          JAVA
     */
    @RequestStyle(3)
    @POST("/founder/xzxs/shopCar/getCourseListFromShopCar.json")
    ModelShoppingList getShoppingCartList();

    /**
     * 获取购物车所有课程的ID         JAVA
     */
    @RequestStyle(3)
    @POST("/founder/xzxs/shopCar/getCourseIdListFromShopCar.json")
    ModelShoppingList getShoppingCartIdList();

    /**
     * 删除购物车 单个课程       JAVA
     */
    @RequestStyle(3)
    @POST("/founder/xzxs/shopCar/deleteCourseFromShopCar.json")
    ModelShoppingList removeShoppingCartClasses(@Field("courseId") String courseId);

    /**
     * 清除购物车里过期的课程
     */
    @RequestStyle(3)
    @POST("/founder/xzxs/shopCar/cleanExpireCourseFromShopCar.json")
    ModelShoppingList clearShoppingCartDisabledClasses();


    /**
     * ================================================  优惠券凑单
     * 优惠券凑单-获取优惠券满减信息
     */
    @RequestStyle(3)
    @POST("/founder/xzxs/coupon/getMoreFavorableCoupon.json")
    ModelShopingCartMakeupInfo getShoppingCartMakeUpInfo(@Field("couponId") String couponId, @Field("courseIdList") String courseIdList);

    /**
     * 获取可以参与优惠券的课程      JAVA
     */
    @RequestStyle(3)
    @POST("/founder/xzxs/course/getCouponCourseAndUserNotBuy.json")
    ModelShoppingListMakeUp getShoppingCartMakeUpList(@Field("couponId") String couponId, @Field("courseId") String courseId, @Field("page") String page, @Field("pageSize") String pageSize);

}
