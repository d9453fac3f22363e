package app.core.common.event;

/**
 * 公开课的提问列表要刷新。
 */
public class QuestionRefreshEvent {
}
