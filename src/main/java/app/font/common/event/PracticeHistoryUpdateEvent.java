package app.font.common.event;

/**
 * A practice record was uploaded; lists of practised books should load again.
 */
public class PracticeHistoryUpdateEvent {
}
