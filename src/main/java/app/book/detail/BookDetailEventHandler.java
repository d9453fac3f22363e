/*
 * Event handler that casts each delivered event to BookDetailEvent and passes it to the activity's
 * onEvent, while getParamsClass reports whichever class was given to the constructor.
 */
package app.book.detail;

import com.prinerex.bookdetail.BookDetailActivity;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.BookDetailEvent;

/**
 * QsPack event handler, forwards the event to BookDetailActivity.onEvent.
 */
public class BookDetailEventHandler
extends EventHandler {

    public BookDetailActivity activity;
    public Class paramsClass;

    public BookDetailEventHandler(BookDetailActivity activity, Class paramsClass) {
        this.activity = activity;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        // A delivered event of another type throws ClassCastException here, so paramsClass must
        // name BookDetailEvent or a subtype.
        this.activity.onEvent((BookDetailEvent) event);
    }

    @Override
    public Class getParamsClass() {
        return this.paramsClass;
    }
}
