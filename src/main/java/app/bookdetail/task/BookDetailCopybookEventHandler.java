package app.bookdetail.task;

import com.prinerex.bookdetail.fragment.BookDetailFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.CopybookEvent;

/**
 * EventHandler that sends CopybookEvent objects to BookDetailFragment.onEvent. getParamsClass
 * returns the class stored by the constructor.
 */
public class BookDetailCopybookEventHandler extends EventHandler {
    public BookDetailFragment bookDetailFragment;
    public Class              paramsClass;
    public BookDetailCopybookEventHandler(BookDetailFragment bookDetailFragment, Class paramsClass) {
        this.bookDetailFragment = bookDetailFragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object object) {
        // The cast is unchecked, so passing anything other than a CopybookEvent throws
        // ClassCastException here.
        bookDetailFragment.onEvent((CopybookEvent) object);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
