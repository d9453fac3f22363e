/*
 * Bundles a ChallengeSuccessFragment with an upload response info and a score array as one task
 * object. safeRun passes both to onUploadSuccess_QsThread_1.
 */
package i.d.p.i.finish;

import com.prinerex.common.http.model.resp.ModelChallengeCopyCreateResponse;
import com.prinerex.function.writingcopyfinish.fragment.ChallengeSuccessFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UploadCopyPicSuccessRunnable extends SafeRunnable{

    public ChallengeSuccessFragment fragment;
    public ModelChallengeCopyCreateResponse.ModelChallengeCopyCreateResponseInfo copyCreateInfo;
    /**
     * Only the array reference is stored, so any change made to the array before safeRun runs is
     * what the fragment sees.
     */
    public int[] scores;

    public UploadCopyPicSuccessRunnable(ChallengeSuccessFragment fragment,ModelChallengeCopyCreateResponse.ModelChallengeCopyCreateResponseInfo copyCreateInfo,int[] scores) {
        this.fragment = fragment;
        this.copyCreateInfo = copyCreateInfo;
        this.scores = scores;
    }

    @Override public void safeRun() throws Exception {
        fragment.onUploadSuccess_QsThread_1(copyCreateInfo,scores);
    }
}
