/*
 * Coupon model used by the list, single and claim responses, with state checks that compare
 * couponState or userIsHaveCoupon against fixed codes. equals and hashCode rest only on couponId,
 * so sets and maps treat two coupons with the same id as one. Ordering is by parsed couponPrice,
 * highest first, and has no tie to equality.
 */
package com.prinerex.common.http.model.resp;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garletix.annotation.QsNotProguard;

import app.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ModelCouponInfo implements QsNotProguard, Comparable<ModelCouponInfo>, Serializable {
    //是否用户已领取后返回这个参数 返回为1 未领取为0
    public String userIsHaveCoupon;
    public String couponId;
    /**
     * 0:未使用，1:已使用，2:过期失效,3:已失效
     */
    public String couponState;
    public String couponName;
    public String couponPrice;
    public String couponContent;
    public String couponRule;
    public String subPrice;
    public long endDate;//时间戳
    public long startDate;//时间戳
    public String couponType;
    //领取优惠券列表新增
    public long couponStartTime;
    public long couponEndTime;
    public int remainingCount;// 剩余可领取的优惠券
    public String price;
    public String threshold;

    //优惠券可用范围
    public ArrayList<ModelOpenVideoDetailJava.InfoModelJava> classes;

    //优惠券是否可以用
    public String isCouponUsable;

    public String userCouponId;

    //0:未使用，1:已使用，2:过期失效,3:已失效
    //是否可以使用
    public boolean canUse() {
        // Only "0" is usable; null or any other state gives false.
        return "0".equals(couponState);
    }

    //是否已经使用
    public boolean hasUsed() {
        return "1".equals(couponState);
    }

    //是否已过期
    public boolean isTimeout() {
        return "2".equals(couponState);
    }

    //是否已领用
    public boolean isReceived() {
        // Reads couponState, not userIsHaveCoupon, and matches code "1" exactly as hasUsed does.
        return "1".equals(couponState);
    }

    // 是否是用户领取的 1领取  0为未领
    public boolean isUserGot() {
        return "1".equals(userIsHaveCoupon);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ModelCouponInfo)) return false;
        ModelCouponInfo other = (ModelCouponInfo) o;
        // A coupon with a null couponId equals only itself, because the identity check above runs
        // first.
        return couponId != null && couponId.equals(other.couponId);
    }

    @Override
    public int hashCode() {
        // A null or empty id hashes to 0, and a non-empty id uses its String hash, so equal ids
        // always share a hash.
        return TextUtils.isEmpty(couponId) ? 0 : couponId.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "ModelCouponInfo{" +
                "couponId='" + couponId + '\'' +
                ", couponPrice='" + couponPrice + '\'' +
                '}';
    }

    /**
     * Uses the same AppUtils.parseFloatSafe parser that compareTo uses.
     */
    public float getCouponPriceValue() {
        return AppUtils.parseFloatSafe(couponPrice);
    }


    @Override
    public int compareTo(ModelCouponInfo o) {
        // A missing price on either side compares as equal to anything.
        if (TextUtils.isEmpty(couponPrice) || TextUtils.isEmpty(o.couponPrice)) {
            return 0;
        }

        // Sorts by price, highest first: for this = "5" and o = "10", 10 - 5 = 5 > 0 returns 1,
        // placing this after o; equal parsed prices return 0.
        if (AppUtils.parseFloatSafe(o.couponPrice) - AppUtils.parseFloatSafe(couponPrice) == 0) {
            return 0;
        } else {
            return AppUtils.parseFloatSafe(o.couponPrice) - AppUtils.parseFloatSafe(couponPrice) > 0 ? 1 : -1;
        }
    }
}
