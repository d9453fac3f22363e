/*
 * Packages a call to BookGroupDetailFragment.updateBookNum_QsThread_1 as a SafeRunnable for the
 * threadpoll plugin; the book number captured at construction is passed unchanged when safeRun
 * runs.
 */
package app.bookgroup.fragment;

import com.prinerex.bookgroup.fragment.BookGroupDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UpdateBookNumTask extends SafeRunnable {
    public BookGroupDetailFragment fragment;
    public String bookNum;

    public UpdateBookNumTask(BookGroupDetailFragment fragment, String bookNum) {
        this.fragment = fragment;
        this.bookNum = bookNum;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.updateBookNum_QsThread_1(bookNum);
    }
}
