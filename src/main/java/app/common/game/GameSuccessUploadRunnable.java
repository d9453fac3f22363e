/*
 * Captures the upload's result info, total score and count array at construction and forwards them
 * unchanged to the activity's upload-success method when run.
 */
package app.common.game;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.common.http.model.resp.ModelLevelChallengeResult;
import com.prinerex.game.GameSuccessActivity;

/**
 * Runs GameSuccessActivity.onUploadSuccess_QsThread_0 on the thread that onUploadSuccess chose.
 */
public class GameSuccessUploadRunnable extends SafeRunnable {
    public GameSuccessActivity host;
    public ModelLevelChallengeResult.ResultInfo resultInfo;
    public int totalScore;
    /**
     * Only the array reference is stored, not a copy, so any change the caller makes to the array
     * before the run is seen by the activity.
     */
    public int[] counts;

    public GameSuccessUploadRunnable(GameSuccessActivity host, ModelLevelChallengeResult.ResultInfo resultInfo, int totalScore, int[] counts) {
        this.host = host;
        this.resultInfo = resultInfo;
        this.totalScore = totalScore;
        this.counts = counts;
    }

    @Override public void safeRun() throws Exception {
        host.onUploadSuccess_QsThread_0(resultInfo, totalScore, counts);
    }
}
