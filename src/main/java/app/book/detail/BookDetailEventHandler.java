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

    public BookDetailEventHandler(BookDetailActivity obj, Class cls) {
        this.activity = obj;
        this.paramsClass = cls;
    }

    @Override
    public void execute(Object obj) {
        // Every event is cast to BookDetailEvent. Any other type throws ClassCastException before
        // the activity's onEvent runs.
        this.activity.onEvent((BookDetailEvent) obj);
    }

    @Override
    public Class getParamsClass() {
        return this.paramsClass;
    }
}
