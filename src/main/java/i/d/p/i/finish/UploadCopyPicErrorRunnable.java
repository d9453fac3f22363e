/*
 * Bundles a ChallengeSuccessFragment with a picture path and an error message as one task object.
 * safeRun passes both strings, in that order, to uploadCopyPic_QsThread_0.
 */
package i.d.p.i.finish;

import com.prinerex.function.writingcopyfinish.fragment.ChallengeSuccessFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UploadCopyPicErrorRunnable extends SafeRunnable{

    public ChallengeSuccessFragment fragment;
    public String picPath;
    public String errorMsg;

    public UploadCopyPicErrorRunnable(ChallengeSuccessFragment fragment,String picPath,String errorMsg) {
        this.fragment = fragment;
        this.picPath = picPath;
        this.errorMsg = errorMsg;
    }

    @Override public void safeRun() throws Exception {
        fragment.uploadCopyPicError_QsThread_0(picPath,errorMsg);
    }
}
