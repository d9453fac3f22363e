/*
 * Thread-pool task that reports a finished upload: it stores the two URLs, word name, id, layer1
 * and score at construction and hands them to onUploadSuccess_QsThread_0 on the held activity when
 * the pool runs it.
 */
package app.copywriting.result;

import com.prinerex.function.writingcopyfinish.ChallengeBookScoreShowActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UploadSuccessTask extends SafeRunnable {
    public ChallengeBookScoreShowActivity activity;
    public String originUrl;
    public String picUrl;
    public String challengeWordName;
    public String id;
    public String layer1;
    public int score;

    /**
     * All values are captured now, so the callback receives what was passed here even if the
     * caller's variables later point elsewhere; argument order must match the callback's.
     */
    public UploadSuccessTask(ChallengeBookScoreShowActivity activity, String originUrl, String picUrl, String challengeWordName, String id, String layer1, int score) {
        this.activity = activity;
        this.originUrl = originUrl;
        this.picUrl = picUrl;
        this.challengeWordName = challengeWordName;
        this.id = id;
        this.layer1 = layer1;
        this.score = score;
    }

    @Override
    public void safeRun() throws Exception {
        activity.onUploadSuccess_QsThread_0(originUrl, picUrl, challengeWordName, id, layer1, score);
    }
}
