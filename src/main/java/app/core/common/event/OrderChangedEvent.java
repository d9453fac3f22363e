/*
 * Holds the number of the order whose state changed, set at construction.
 */
package app.core.common.event;

/**
 * 订单 orderNum 的状态变了。
 */
public class OrderChangedEvent {
    public String orderNum;

    public OrderChangedEvent(String orderNum) {
        this.orderNum = orderNum;
    }
}
