/*
 * An empty event whose arrival alone is the signal to receivers.
 */
package app.core.common.event;

/**
 * 购物车选择状态变了。
 */
public class ShoppingCartStateEvent {
    public ShoppingCartStateEvent() {
    }
}
