package app.core.common.event;

/**
 * 一次挑战完成了。
 */
public class ChallengeCompleteEvent {
}
