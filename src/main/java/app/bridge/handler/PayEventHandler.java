/*
 * Adapts the event plugin to the presenter: execute casts each event to TitleHolder and forwards
 * it to onEvent, and getParamsClass returns the class given at construction for matching.
 */
package app.bridge.handler;

import com.garletix.qsbase.plugin.event.EventHandler;

import app.event.follow.TitleHolder;

public class PayEventHandler extends EventHandler {
    public OpenClassPayPresenter presenter;
    public Class                 eventClass;

    public PayEventHandler(OpenClassPayPresenter presenter, Class eventClass) {
        this.presenter = presenter;
        this.eventClass = eventClass;
    }

    @Override public void execute(Object arg) {
        presenter.onEvent((TitleHolder) arg);
    }

    @Override public Class getParamsClass() {
        return eventClass;
    }
}
