package app.core.common.event;

/**
 * 订单已结束（已支付或已关闭）。
 */
public class OrderFinishEvent {
}
