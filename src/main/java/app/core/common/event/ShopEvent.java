/*
 * Holds a list of course models; the no-argument constructor leaves courses null, so a receiver
 * that reads it has to handle null.
 */
package app.core.common.event;

import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava;

import java.util.List;

/**
 * 商城要刷新；courses 是购物车里新的课程（含各自的优惠券）。
 */
public class ShopEvent {
    public List<ModelOpenVideoDetailJava.InfoModelJava> courses;

    public ShopEvent() {
    }

    public ShopEvent(List<ModelOpenVideoDetailJava.InfoModelJava> courses) {
        this.courses = courses;
    }
}
