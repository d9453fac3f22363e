package app.core.common.event;

/**
 * 书单要刷新（有作品参加了书单）。
 */
public class BookGroupRefreshEvent {
}
