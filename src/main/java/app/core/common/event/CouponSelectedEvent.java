/*
 * Holds the id of the coupon the user picked, set at construction.
 */
package app.core.common.event;

/**
 * 用户选了一张优惠券。
 */
public class CouponSelectedEvent {
    public String couponId;

    public CouponSelectedEvent(String couponId) {
        this.couponId = couponId;
    }
}
