package lib.font.common.event;

/**
 * 我的课程列表要刷新。
 */
public class MyClassListRefreshEvent {
}
