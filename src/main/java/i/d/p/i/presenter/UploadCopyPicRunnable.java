/*
 * Bundles a ChallengeBookScoreShowPresenter with copy data as one task object. safeRun passes that
 * data to uploadCopyPic_QsThread_0, the overload that takes only the copy data.
 */
package i.d.p.i.presenter;

import com.prinerex.function.writing.model.CopyData;
import com.prinerex.function.writingcopyfinish.presenter.ChallengeBookScoreShowPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UploadCopyPicRunnable extends SafeRunnable{

    public ChallengeBookScoreShowPresenter presenter;
    public CopyData copyData;

    public UploadCopyPicRunnable(ChallengeBookScoreShowPresenter presenter,CopyData copyData) {
        this.presenter = presenter;
        this.copyData = copyData;
    }

    @Override public void safeRun() throws Exception {
        presenter.uploadCopyPic_QsThread_0(copyData);
    }
}
