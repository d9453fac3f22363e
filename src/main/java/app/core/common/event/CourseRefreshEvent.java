/*
 * Holds an order number, left null by the no-argument constructor.
 */
package app.core.common.event;

/**
 * 订单或课程要刷新。
 */
public class CourseRefreshEvent {
    public String orderNum;

    public CourseRefreshEvent() {
    }

    public CourseRefreshEvent(String orderNum) {
        this.orderNum = orderNum;
    }
}
