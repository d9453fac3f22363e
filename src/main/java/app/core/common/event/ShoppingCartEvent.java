/*
 * An empty event whose arrival alone is the signal to receivers.
 */
package app.core.common.event;

/**
 * 购物车变了。
 */
public class ShoppingCartEvent {
    public ShoppingCartEvent() {
    }
}
