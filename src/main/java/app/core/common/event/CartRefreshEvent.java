package app.core.common.event;

/**
 * 购物车要重新加载。
 */
public class CartRefreshEvent {
}
