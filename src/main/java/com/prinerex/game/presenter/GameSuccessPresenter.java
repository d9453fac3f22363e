/*
 * Handles the end of a cleared level. It builds a score report from the per-word results, uploads
 * it, and on success hands the reply to the screen and to the challenge manager. Totals, per-word
 * scores and stroke-rating counts all come from the same word list. Exceptions inside each word
 * are swallowed, so one bad entry does not abort the rest. A second flow opens or declines a
 * treasure chest, logs the choice and shows the reward; both public entry points only queue work
 * on the HTTP thread.
 */
package com.prinerex.game.presenter;

import android.text.TextUtils;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.ChallengeTaskHttp;
import com.prinerex.common.http.GameHttp;
import com.prinerex.common.http.model.req.ModelLevelChallengeReq;
import com.prinerex.common.http.model.resp.ModelLevelChallengeResult;
import com.prinerex.common.http.model.resp.ModelReceiveTreasure;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.InkPointHelper;
import com.prinerex.common.widget.game.GameData;
import com.prinerex.game.GameSuccessActivity;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.event.follow.NameHolder;
import app.util.AppUtils;
import i.d.game.GameChallengeManager;
import app.task.ReceiveTreasureTask;
import app.task.UploadGameDataTask;

public class GameSuccessPresenter extends FontWriterPresenter<GameSuccessActivity> {

    //上报过关数据
    @ThreadPoint(ThreadType.HTTP)
    public void uploadGameData(GameData gameData) {
        QsThreadPollHelper.runOnHttpThread(new UploadGameDataTask(this, gameData));
    }

    public void uploadGameData_QsThread_0(GameData gameData) {
        GameHttp gameHttp = createHttpRequest(GameHttp.class);

        // Computed once so the uploaded score and the score shown by the view agree.
        int score = getAllScore(gameData); //计算总得分

        ModelLevelChallengeReq req = new ModelLevelChallengeReq();
        // The report always marks the attempt as successful and sends a fixed rate of 100.
        req.isSuccess = 1;
        req.charScores = getWordScore(gameData);
        req.combo = gameData.combo;
        // A missing game mode is sent as 0.
        req.gameMode = gameData.baseData.gameMode != null ? gameData.baseData.gameMode.mode : 0;
        req.coinNum = gameData.coinAdded;
        req.incrRate = 100;
        req.isNoviceGuid = gameData.baseData.isNoviceGuide ? 1 : 0;
        req.isPayAgain = gameData.isPlayAgain ? 1 : 0;
        req.levelId = gameData.baseData.levelId;
        // Rating counts [1,0,2,3,4] for ratings 0..4 are sent as "4,3,2,0,1".
        req.levelStrokesNum = getScoreRatingStr(gameData);
        req.score = score;

        ModelLevelChallengeResult challengeResult = gameHttp.uploadChallengeInfo(req);
        if (isSuccess(challengeResult) && challengeResult.data != null) {
            getView().onUploadSuccess(challengeResult.data, score, getScoreRating(gameData));
            // The view gets the result before the manager records the completed level.
            GameChallengeManager.getInstance().onLevelChallengeComplete(gameData);

            // A jump task with an id takes priority over a next task, so at most one task event is
            // posted; the boolean tells postGameTaskEvent which kind it received.
            if (challengeResult.data.jump != null && !TextUtils.isEmpty(challengeResult.data.jump.taskId)) {
                GameChallengeManager.getInstance().postGameTaskEvent(challengeResult.data.jump, false);
            } else if (challengeResult.data.next != null && !TextUtils.isEmpty(challengeResult.data.next.taskId)) {
                GameChallengeManager.getInstance().postGameTaskEvent(challengeResult.data.next, true);
            }
            // Novice-guide levels do not add ink points.
            if (!gameData.baseData.isNoviceGuide) {
                InkPointHelper.getInstance().addInkPointAsync(null);
            }
        } else {
            // Result "-4" shows any server message and closes the screen. Every other failure
            // shows the error view, toasts the message or the network_bad string, and logs the
            // submit-failure event.
            if ("-4".equals(challengeResult.getResult())) {
                if (!TextUtils.isEmpty(challengeResult.getMessage())) {
                    QsToast.show(challengeResult.getMessage());
                }
                getView().activityFinish();
            } else {
                getView().showErrorView();
                QsToast.show(TextUtils.isEmpty(challengeResult.getMessage()) ? QsHelper.getString(R.string.network_bad) : challengeResult.getMessage());
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.挑战成功_提交失败);
            }
        }
    }

    // comma-separated score of every word
    private String getWordScore(GameData gameData) {
        // Three words scoring 10, 8 and 12 give "10,8,12"; a word whose read throws is left out.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < gameData.words.size(); i++) {
            try {
                builder.append(gameData.words.get(i).score);
                builder.append(",");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String str = builder.toString();
        // Removes the trailing comma the loop leaves after the last score.
        return str.substring(0, str.length() - 1);
    }

    // stroke counts per rating, from the highest rating down to the lowest
    private String getScoreRatingStr(GameData gameData) {
        int[] rating = getScoreRating(gameData);
        return "" + rating[4] + "," + rating[3] + "," + rating[2] + "," + rating[1] + "," + rating[0];
    }

    /**
     * Counts lines per stroke rating, indexed 0..4, across all words. Ratings 4, 4 and 2 give
     * [0,0,1,0,2]. A rating outside 0..4 throws inside the try, which drops the rest of that
     * word's lines but keeps the counts made so far.
     */
    private int[] getScoreRating(GameData gameData) {
        int[] ret = new int[5];
        for (int i = 0; i < gameData.words.size(); i++) {
            try {
                for (GameData.ModelLine line : gameData.words.get(i).lines) {
                    ret[line.strokeRating]++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Only positive word scores are summed and extraScore is always added, so words 10, -3 and 5
     * with extraScore 2 give 17.
     */
    private int getAllScore(GameData gameData) {
        int score = 0;
        for (int i = 0; i < gameData.words.size(); i++) {
            try {
                int wordScore = gameData.words.get(i).score;
                if (wordScore > 0) {
                    score += wordScore;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return score + gameData.extraScore;
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestReceiveTreasure(boolean open, GameData gameData) {
        QsThreadPollHelper.runOnHttpThread(new ReceiveTreasureTask(this, open, gameData));
    }

    public void requestReceiveTreasure_QsThread_1(boolean open, GameData gameData) {
        if (open) {
            // The open or decline event is logged before the request; "1" opens the chest and "2"
            // declines it.
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.宝箱_打开);
        } else {
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.宝箱_放弃);
        }

        ModelReceiveTreasure treasure = QsHelper.getHttpHelper().create(ChallengeTaskHttp.class).requestReceiveTreasure(open ? "1" : "2");
        // The loading indicator closes before any branching, whatever the reply.
        getView().loadingClose();
        if (open) {
            // Only an opened chest with result "0" and an info block stores the awarded coins,
            // shows the dialog and posts the new coin total. Any other opened outcome toasts the
            // server message, and declining shows nothing.
            if (isSuccess(treasure) && "0".equals(treasure.getResult())) {
                if (treasure.info != null) {
                    if (gameData != null) {
                        gameData.treasureCoin = AppUtils.parseIntSafe(treasure.info.award_coin_num);
                    }
                    getView().showReceiveTreasureDialog(treasure.info);
                    QsHelper.eventPost(new NameHolder(treasure.info.coin_num));
                    return;
                }
            }
            if (treasure != null) {
                QsToast.show(treasure.getMessage());
            }
        }
    }
}
