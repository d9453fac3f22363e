/*
 * Holds the new number of courses as a plain int count.
 */
package app.core.common.event;

/**
 * 购物车里的课程数变了。
 */
public class CourseCountEvent {
    public int count;

    public CourseCountEvent(int count) {
        this.count = count;
    }
}
