package app.core.bookgroup.fragment;

import com.prinerex.bookgroup.fragment.BookGroupDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * Carries the follow wish and its outcome captured at creation into the fragment's follow update.
 */
public class RequestFollowCallbackTask extends SafeRunnable {
    public BookGroupDetailFragment fragment;
    public boolean                 isFollow;
    public boolean                 isSucc;

    public RequestFollowCallbackTask(BookGroupDetailFragment fragment, boolean isFollow, boolean isSucc) {
        this.fragment = fragment;
        this.isFollow = isFollow;
        this.isSucc = isSucc;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.onRequestFollowCallback_QsThread_2(isFollow, isSucc);
    }
}
