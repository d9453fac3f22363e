/*
 * Routes events to an OrderListFragment: execute casts the payload to OrderChangedEvent and calls
 * onEvent, and getParamsClass returns the class supplied at construction, which must agree with
 * that cast.
 */
package app.order.list;

import com.prinerex.order.fragment.OrderListFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.OrderChangedEvent;

public class OrderListChangedEventHandler extends EventHandler {
    public OrderListFragment fragment;
    public Class paramClass;

    public OrderListChangedEventHandler(OrderListFragment fragment, Class paramClass) {
        this.fragment = fragment;
        this.paramClass = paramClass;
    }

    @Override
    public void execute(Object t) {
        fragment.onEvent((OrderChangedEvent) t);
    }

    @Override
    public Class getParamsClass() {
        return paramClass;
    }
}
