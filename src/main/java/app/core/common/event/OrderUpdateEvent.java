package app.core.common.event;

/**
 * 订单详情要重新显示。
 */
public class OrderUpdateEvent {
}
