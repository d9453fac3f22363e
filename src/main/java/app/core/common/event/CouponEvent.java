package app.core.common.event;

/**
 * 领到了优惠券。
 */
public class CouponEvent {
}
