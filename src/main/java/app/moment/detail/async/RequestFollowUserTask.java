/*
 * Queues a follow or unfollow: a friend's id and a flag go to the presenter's step on the pool
 * thread. The public fields are read at run time, so a change before the run changes the request.
 */
package app.moment.detail.async;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.moment.detail.presenter.MomentDetailFragmentPresenter;

/** Runs MomentDetailFragmentPresenter.requestFollowUser on the thread it is posted to. */
public class RequestFollowUserTask extends SafeRunnable {
    public MomentDetailFragmentPresenter presenter;
    public String friendsId;
    /**
     * Passed through unchanged; the presenter's method decides what true and false do.
     */
    public boolean isFollow;

    public RequestFollowUserTask(MomentDetailFragmentPresenter presenter, String friendsId, boolean isFollow) {
        this.presenter = presenter;
        this.friendsId = friendsId;
        this.isFollow = isFollow;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestFollowUser_QsThread_1(friendsId, isFollow);
    }
}
