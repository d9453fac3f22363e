/*
 * Holds the course ids as an array passed in by the sender.
 */
package app.core.common.event;

/**
 * 购物车要重新加载，并选中这些课程。
 */
public class CartSelectCoursesEvent {
    public String[] courseIds;

    public CartSelectCoursesEvent(String[] courseIds) {
        this.courseIds = courseIds;
    }
}
