/*
 * An empty event whose arrival alone is the signal to receivers.
 */
package app.core.common.event;

/**
 * 购物车列表要刷新。
 */
public class ShoppingCartListEvent {
    public ShoppingCartListEvent() {
    }
}
