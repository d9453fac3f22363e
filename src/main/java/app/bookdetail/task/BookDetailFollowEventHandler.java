package app.bookdetail.task;

import com.prinerex.bookdetail.fragment.BookDetailFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.event.follow.NamedFlag;

/**
 * EventHandler that delivers NamedFlag objects to BookDetailFragment.onEvent. getParamsClass
 * reports the class passed to the constructor.
 */
public class BookDetailFollowEventHandler extends EventHandler {
    public BookDetailFragment bookDetailFragment;
    public Class              paramsClass;

    public BookDetailFollowEventHandler(BookDetailFragment bookDetailFragment, Class paramsClass) {
        this.bookDetailFragment = bookDetailFragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object object) {
        // The cast is unchecked, so any argument that is not a NamedFlag throws ClassCastException
        // before the fragment call.
        bookDetailFragment.onEvent((NamedFlag) object);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
