/*
 * Routes events to an OrderListFragment: execute casts each payload to CourseRefreshEvent and
 * calls the fragment's onEvent, while getParamsClass returns the constructor's class, which the
 * cast relies on.
 */
package app.order.list;

import com.prinerex.order.fragment.OrderListFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.CourseRefreshEvent;

public class OrderListRefreshEventHandler extends EventHandler {
    public OrderListFragment fragment;
    public Class paramClass;

    public OrderListRefreshEventHandler(OrderListFragment fragment, Class paramClass) {
        this.fragment = fragment;
        this.paramClass = paramClass;
    }

    @Override
    public void execute(Object t) {
        fragment.onEvent((CourseRefreshEvent) t);
    }

    @Override
    public Class getParamsClass() {
        return paramClass;
    }
}
