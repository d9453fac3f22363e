/*
 * Routes events to an OrderDetailActivity: execute casts the payload to TitleHolder and calls
 * onEvent, while getParamsClass reports the class given at construction, so that class must fit
 * the cast.
 */
package app.order.detail;

import com.prinerex.order.OrderDetailActivity;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.event.follow.TitleHolder;

public class OrderDetailCancelEventHandler extends EventHandler {
    public OrderDetailActivity activity;
    public Class paramClass;

    public OrderDetailCancelEventHandler(OrderDetailActivity activity, Class paramClass) {
        this.activity = activity;
        this.paramClass = paramClass;
    }

    @Override
    public void execute(Object t) {
        activity.onEvent((TitleHolder) t);
    }

    @Override
    public Class getParamsClass() {
        return paramClass;
    }
}
