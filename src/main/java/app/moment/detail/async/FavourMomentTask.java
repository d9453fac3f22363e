/*
 * Carries a moment id and the isFavour flag into a single call to the activity presenter's
 * doFavourMoment_QsThread_0 when the task runs.
 */
package app.moment.detail.async;

import com.prinerex.moment.detail.presenter.MomentDetailActivityPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class FavourMomentTask extends SafeRunnable {
    public MomentDetailActivityPresenter presenter;
    public String momentId;
    public boolean isFavour;

    public FavourMomentTask(MomentDetailActivityPresenter presenter, String momentId, boolean isFavour) {
        this.presenter = presenter;
        this.momentId = momentId;
        this.isFavour = isFavour;
    }

    @Override
    public void safeRun() throws Exception {
        // Both values go through untouched; this class applies no rule of its own to either flag
        // value.
        presenter.doFavourMoment_QsThread_0(momentId, isFavour);
    }
}
