package app.core.common.event;

/**
 * 书单要刷新（有作品参加了书单）：书单详情收到 EventMessage 就重读。
 */
public class BookGroupRefreshEvent extends EventMessage {
}
