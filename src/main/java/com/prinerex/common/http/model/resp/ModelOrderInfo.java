/*
 * Describes one order: an int status, prices, coupon details, timestamps and its course records.
 * Instance helpers forward status to static checks that map 0, 1 and 2 to complete, waiting for
 * payment and canceled. getOrderStatusText gives fallback text for any other code.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import app.util2.CountFormatter;

import java.util.List;

public class ModelOrderInfo extends BaseModel {
    /**
     * 0=已完成，1=待支付，2=已取消
     */
    public int   status;
    public float realPrice;

    public long saleTime;
    public String   couponId;//优惠券id

    public float couponOffsetAmount;// 优惠券抵扣金额
    public List<String> couponCourseNameList;

    public String        orderNum;
    public List<ModelOpenVideoDetailJava.InfoModelJava> items;

    public boolean isOrderComplete() {
        return isOrderComplete(status);
    }

    public boolean isOrderWaitingForPay() {
        return isOrderWaitingForPay(status);
    }

    public boolean isOrderCanceled() {
        return isOrderCanceled(status);
    }

    public CharSequence getShowPriceText() {
        // Adds realTicket to realPrice before formatting, so the shown total is the sum of both.
        // For example, 10 and 2 are formatted as 12 with two decimals.
        return "\u00a5 " + CountFormatter.formatDecimal(realPrice + realTicket, 2);
    }

    public String getPayText() {
        return "合计：";
    }

    public long orderSuccessDate;

    public String  couponName;
    public float   androidDiamondNum;
    public float   androidDiamondLock;
    public float realTicket;
    public float originalPrice;//原价
    public int     useCouponStatus;

    public long orderPayDeadlineTime;
    public long orderCancelTime;
    public long timestamp;


    public int getCourseCountInOrderList() {
        return 2;
    }

    public String getExpandAllText() {
        // Counts the items beyond the two the list shows. With 5 items the label shows 3; with a
        // null list it shows 0.
        return "展开全部(" + (items == null ? "0" : items.size() - getCourseCountInOrderList()) + ")";
    }


    public long getOrderWaitingDuration(){
       // Returns the time left before the payment deadline, only for waiting orders, and never
       // less than 0. A deadline of 5000 with timestamp 3000 gives 2000. A passed deadline or any
       // other status gives 0.
       return  isOrderWaitingForPay() ? orderPayDeadlineTime - timestamp > 0 ? orderPayDeadlineTime - timestamp: 0: 0;
    }

    public String getOrderStatusText() {
        if (isOrderComplete()) {
            return "已完成";
        } else if (isOrderWaitingForPay()) {
            return "待支付";
        }else if (isOrderCanceled()){
            return "已取消";
        }
        return  "未知状态";
    }


    // -------- 静态方法 --------
    public static boolean isOrderComplete(int orderStatus) {
        return orderStatus == 0;
    }

    public static boolean isOrderWaitingForPay(int orderStatus) {
        return orderStatus == 1;
    }

    public static boolean isOrderCanceled(int orderStatus) {
        return orderStatus == 2; //2=已取消
    }
}
