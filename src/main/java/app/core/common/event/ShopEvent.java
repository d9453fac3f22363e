package app.core.common.event;

/**
 * 商城要刷新。
 */
public class ShopEvent {
    public ShopEvent() {
    }
}
