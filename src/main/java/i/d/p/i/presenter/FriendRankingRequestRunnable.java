/*
 * Bundles a ChallengeSuccessRankingPresenter with a book id as one task object. safeRun calls
 * requestFriendRankingData_QsThread_1 with that id, exactly as captured at construction.
 */
package i.d.p.i.presenter;

import com.prinerex.function.writingcopyfinish.presenter.ChallengeSuccessRankingPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class FriendRankingRequestRunnable extends SafeRunnable{

    public ChallengeSuccessRankingPresenter presenter;
    public String bookId;

    public FriendRankingRequestRunnable(ChallengeSuccessRankingPresenter presenter,String bookId) {
        this.presenter = presenter;
        this.bookId = bookId;
    }

    @Override public void safeRun() throws Exception {
        presenter.requestFriendRankingData_QsThread_1(bookId);
    }
}
