/*
 * Bundles a ChallengeSuccessPresenter with copy data and transform data as one task object.
 * safeRun calls the two-argument uploadCopyPic_QsThread_0 with the copy data first and the
 * transform data second, exactly as captured at construction.
 */
package i.d.p.i.presenter;

import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.function.writingcopyfinish.presenter.ChallengeSuccessPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UploadCopyPicTransformRunnable extends SafeRunnable{

    public ChallengeSuccessPresenter presenter;
    public CopyData copyData;
    public CopyTransformData transformData;

    public UploadCopyPicTransformRunnable(ChallengeSuccessPresenter presenter,CopyData copyData,CopyTransformData transformData) {
        this.presenter = presenter;
        this.copyData = copyData;
        this.transformData = transformData;
    }

    @Override public void safeRun() throws Exception {
        presenter.uploadCopyPic_QsThread_0(copyData,transformData);
    }
}
