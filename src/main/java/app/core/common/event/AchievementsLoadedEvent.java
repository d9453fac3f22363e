package app.core.common.event;

/**
 * 成就数据加载完了。
 */
public class AchievementsLoadedEvent {
}
