/*
 * Routes events to an OrderDetailActivity: execute casts the payload to OrderUpdateEvent and calls
 * onEvent, and getParamsClass returns the class passed at construction, which the cast depends on.
 */
package app.order.detail;

import com.prinerex.order.OrderDetailActivity;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.OrderUpdateEvent;

public class OrderDetailUpdateEventHandler extends EventHandler {
    public OrderDetailActivity activity;
    public Class paramClass;

    public OrderDetailUpdateEventHandler(OrderDetailActivity activity, Class paramClass) {
        this.activity = activity;
        this.paramClass = paramClass;
    }

    @Override
    public void execute(Object t) {
        activity.onEvent((OrderUpdateEvent) t);
    }

    @Override
    public Class getParamsClass() {
        return paramClass;
    }
}
