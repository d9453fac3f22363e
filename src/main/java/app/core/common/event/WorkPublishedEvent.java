package app.core.common.event;

/**
 * 发布了一个作品。
 */
public class WorkPublishedEvent {
}
