package app.font.common.event.achievement;

/**
 * The achievements changed (an emblem was shown and taken): the achievement screen loads them again.
 */
public class AchievementRefreshEvent {
}
