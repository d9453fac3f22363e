/*
 * Shows the failure result screen for a level and reports the failed attempt to the server.
 * setData fills the score, the stroke counts per rating, the combo and the progress from a
 * GameData. It also starts an upload on the HTTP thread, and the chest progress in the reply is
 * posted back onto this view. Tapping the treasure box or the next-step button may call
 * requestReceiveTreasure, which makes its request on the HTTP thread and returns to the main
 * thread with post() before touching views or dialogs. setData must run before any click, because
 * closing and uploading both read gameData.
 */
package com.prinerex.common.widget.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prinerex.R;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.ReceiveChallengeTreasureDialog;
import com.prinerex.common.http.ChallengeTaskHttp;
import com.prinerex.common.http.GameHttp;
import com.prinerex.common.http.model.req.ModelLevelChallengeReq;
import com.prinerex.common.http.model.resp.ModelLevelChallengeResult;
import com.prinerex.common.http.model.resp.ModelReceiveTreasure;
import com.prinerex.common.model.UserChallengeConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.imageview.StarScoreImageView;
import com.prinerex.common.widget.imageview.TreasureBoxImageView;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvvm.MvIView;

import app.event.follow.NameHolder;
import app.util.AppUtils;
import i.d.game.GameChallengeManager;

public class GameFailedView extends FrameLayout implements View.OnClickListener {
    private TextView        tv_count1, tv_count2, tv_count3, tv_count4, tv_count5, tv_max_combo, tv_failed_progress, tv_score;
    private TreasureBoxImageView iv_treasure_box;
    private StarScoreImageView   ssiv_star;

    /**
     * Set by setData and read by every upload, score and close path, so it is null until setData
     * has run.
     */
    private GameData gameData;

    public GameFailedView(Context context) {
        super(context);
        init();
    }

    public GameFailedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameFailedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        setFocusable(true);
        setClipChildren(false);
        setClipToPadding(false);
        inflate(getContext(), R.layout.view_game_failed_new, this);
        ssiv_star = (StarScoreImageView) findViewById(R.id.ssiv_star);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_max_combo = (TextView) findViewById(R.id.tv_max_combo);
        tv_count1 = (TextView) findViewById(R.id.tv_count1);
        tv_count2 = (TextView) findViewById(R.id.tv_count2);
        tv_count3 = (TextView) findViewById(R.id.tv_count3);
        tv_count4 = (TextView) findViewById(R.id.tv_count4);
        tv_count5 = (TextView) findViewById(R.id.tv_count5);
        tv_failed_progress = (TextView) findViewById(R.id.tv_failed_progress);
        iv_treasure_box = (TreasureBoxImageView) findViewById(R.id.iv_treasure_box);

        findViewById(R.id.tv_next_step).setOnClickListener(this);
        iv_treasure_box.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_next_step) {
            // A full chest blocks leaving: the user must claim it or confirm abandoning it in the
            // tips dialog.
            if (iv_treasure_box.isFullProgress()) {
                showUnReceiveTipsDialog();
            } else {
                closeCurrentActivity();
            }

        } else if (i == R.id.iv_treasure_box) {
            if (iv_treasure_box.isFullProgress()) {
                // A tap is ignored when AppUtils.isFastClick returns true, so a double tap sends
                // only one claim request.
                if (!AppUtils.isFastClick()) {
                    requestReceiveTreasure(true);
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public void setData(GameData data, int totalRaking) {
        if (data == null) {
            return;
        }
        // Clamps the upper end only, so 130 becomes 100 while negative values pass through
        // unchanged.
        if (totalRaking > 100) totalRaking = 100;
        gameData = data;
        // The flag is read before it is flipped below. The first call with a fresh GameData
        // uploads 0, and a later call with the same data uploads 1.
        uploadChallengeProgress(totalRaking, gameData.isPlayAgain ? 1 : 0);
        // The array is indexed by rating, so tv_count1 shows the count of rating 4 and tv_count5
        // shows the count of rating 0.
        int[] scoreRating = getScoreRating();
        tv_count1.setText(String.valueOf(scoreRating[4]));
        tv_count2.setText(String.valueOf(scoreRating[3]));
        tv_count3.setText(String.valueOf(scoreRating[2]));
        tv_count4.setText(String.valueOf(scoreRating[1]));
        tv_count5.setText(String.valueOf(scoreRating[0]));
        tv_max_combo.setText(QsHelper.getString(R.string.max_combo_rep, gameData.combo));
        int totalScore = getTotalScore();
        ssiv_star.setCurrent(gameData.startCount);
        tv_score.setText(QsHelper.getString(R.string.score_replace, totalScore));

        // Shows the clamped local value until the server reply arrives; refreshChestProgress then
        // overwrites it with chestRate.
        tv_failed_progress.setText("进度：" + totalRaking + "%");
        // Because the flag is set here, the failed id and the failure event are recorded only once
        // per GameData, however often setData is called.
        if (!gameData.isPlayAgain) {//如果是第一次失败，记录失败id
            gameData.isPlayAgain = true;
            UserChallengeConfig.getInstance().addChallengeFailedId(gameData.baseData.levelId);
            EventUploadUtils.onChallengeFailed(gameData.baseData.getUMGameLevelId());
        }
    }

    /**
     * 在主线程刷新宝箱进度
     */
    @SuppressLint("SetTextI18n")
    private void updateTreasureProgress(final ModelLevelChallengeResult.ResultInfo resultInfo) {
        // The result arrives on the HTTP thread, so the view update is queued on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                refreshChestProgress(resultInfo);
            }
        });
    }

    private void refreshChestProgress(ModelLevelChallengeResult.ResultInfo resultInfo) {
        iv_treasure_box.setProgress(resultInfo.chestRate);
        tv_failed_progress.setText("进度：" + resultInfo.chestRate + "%");
    }

    /**
     * 统计各评分的笔画数量
     *
     * @return 下标为评分(0-4)的笔画数量
     */
    private int[] getScoreRating() {
        // Strokes whose rating lies outside 0 to 4 match no case and are not counted anywhere.
        int score5 = 0, score4 = 0, score3 = 0, score2 = 0, score1 = 0;
        for (GameData.ModelWord word : gameData.words) {
            for (GameData.ModelLine line : word.lines) {
                switch (line.strokeRating) {
                    case 4:
                        score5++;
                        break;
                    case 3:
                        score4++;
                        break;
                    case 2:
                        score3++;
                        break;
                    case 1:
                        score2++;
                        break;
                    case 0:
                        score1++;
                        break;
                }
            }
        }
        // The order is ascending, from rating 0 to rating 4, unlike getTotalRatingString.
        return new int[]{score1, score2, score3, score4, score5};
    }

    /**
     * Counts the same way as getScoreRating but joins the counts in descending order. Two strokes
     * rated 4 and one rated 0 give "2,0,0,0,1".
     */
    private String getTotalRatingString() {
        int score5 = 0, score4 = 0, score3 = 0, score2 = 0, score1 = 0;
        for (GameData.ModelWord word : gameData.words) {
            for (GameData.ModelLine line : word.lines) {
                switch (line.strokeRating) {
                    case 4:
                        score5++;
                        break;
                    case 3:
                        score4++;
                        break;
                    case 2:
                        score3++;
                        break;
                    case 1:
                        score2++;
                        break;
                    case 0:
                        score1++;
                        break;
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(score5);
        sb.append(",");
        sb.append(score4);
        sb.append(",");
        sb.append(score3);
        sb.append(",");
        sb.append(score2);
        sb.append(",");
        sb.append(score1);
        return sb.toString();
    }

    private int getTotalScore() {
        int total = 0;
        for (GameData.ModelWord word : gameData.words) {
            // Non-positive word scores are skipped. Words scoring 80, -1 and 60 with extraScore 10
            // total 150.
            if (word.score > 0) total += word.score;
        }
        return total + gameData.extraScore;
    }

    /**
     * Unlike getTotalScore, this keeps every score, including non-positive ones: 80, -1 and 60
     * give "80,-1,60". With no words it returns "".
     */
    private String getWordScoreString() {
        StringBuilder sb = new StringBuilder();
        for (GameData.ModelWord word : gameData.words) {
            sb.append(word.score);
            sb.append(",");
        }
        if (sb.length() > 0) {
            String str = sb.substring(0, sb.length() - 1);
            return str;
        }
        return "";
    }

    /**
     * 向服务器请求领取或放弃宝箱
     *
     * @param isReceive 是否领取： true领取,false放弃
     */
    private void requestReceiveTreasure(boolean isReceive) {
        // The loading indicator is shown only when claiming, so only the claim path has to dismiss
        // it. Each claim outcome below does so.
        if (isReceive) {//点击打开
            showLoading();
            EventUploadUtils.onEvent(EventUploadUtils.EventType.宝箱_打开);
        } else {//点击放弃
            EventUploadUtils.onEvent(EventUploadUtils.EventType.宝箱_放弃);
        }
        QsHelper.executeInHttpThread(new Runnable() {
            @Override
            public void run() {
                receiveTreasure(isReceive);
            }
        });
    }

    /**
     * Does nothing unless the current activity implements MvIView; dismissLoading follows the same
     * rule.
     */
    private void showLoading() {
        Activity activity = QsHelper.getScreenHelper().currentActivity();
        if (activity instanceof MvIView) {
            ((MvIView) activity).loading();
        }
    }

    private void dismissLoading() {
        Activity activity = QsHelper.getScreenHelper().currentActivity();
        if (activity instanceof MvIView) {
            ((MvIView) activity).loadingClose();
        }
    }

    private void closeCurrentActivity() {//关闭Activity返回
        Activity activity = QsHelper.getScreenHelper().currentActivity();
        if (activity != null) {
            activity.finish();
        }
        // Runs even when there is no current activity, so the manager is always told that the
        // level challenge is complete.
        GameChallengeManager.getInstance().onLevelChallengeComplete(gameData);
    }

    private void receiveTreasure(boolean isReceive) {
        try {
            if (!QsHelper.isNetworkAvailable()) {//无网络
                if (isReceive) dismissLoading();
                QsToast.show(R.string.network_error);
                return;
            }
            ChallengeTaskHttp api = QsHelper.getHttpHelper().create(ChallengeTaskHttp.class);
            // Sends "1" to claim and "2" to abandon. The response to an abandon is not read.
            ModelReceiveTreasure bean = api.requestReceiveTreasure(isReceive ? "1" : "2");
            if (isReceive) {
                dismissLoading();
                // Success needs result "0" and a non-null info. Otherwise the server message is
                // shown, and a null response shows nothing.
                if (bean != null && "0".equals(bean.getResult()) && bean.info != null) {
                    // The awarded coins are kept on gameData; the dialog below parses the same
                    // field again for its display.
                    gameData.treasureCoin = AppUtils.parseIntSafe(bean.info.award_coin_num);//保存领取到手的金额
                    showReceiveTreasureDialog(bean.info);
                    QsHelper.eventPost(new NameHolder(bean.info.coin_num));
                } else {
                    if (bean != null) QsToast.show(bean.getMessage());
                }
            }
        } catch (Exception e) {
            // A thrown request must still clear the loading indicator, otherwise the screen would
            // stay blocked.
            if (isReceive) dismissLoading();//领取不成功解除loading状态
            QsToast.show(e.getMessage());
            e.printStackTrace();
        }
    }

    private void showReceiveTreasureDialog(final ModelReceiveTreasure.TreasureInfo info) {
        // Called from the HTTP thread, so the dialog is opened on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                presentTreasureDialog(info);
            }
        });
    }

    private void presentTreasureDialog(final ModelReceiveTreasure.TreasureInfo info) {//显示领取宝箱弹窗
        if (iv_treasure_box != null) {
            // The chest progress is zeroed before the dialog opens.
            iv_treasure_box.setProgress(0);
        }
        Activity activity = QsHelper.getScreenHelper().currentActivity();
        // The dialog is shown only when the current activity is a FragmentActivity; otherwise
        // nothing appears.
        if (activity instanceof FragmentActivity) {
            ReceiveChallengeTreasureDialog dialog = new ReceiveChallengeTreasureDialog();
            dialog.setCoinCount(AppUtils.parseIntSafe(info.award_coin_num));
            dialog.show((FragmentActivity) activity);
        }
    }

    private void showUnReceiveTipsDialog() {
        final CommonDialog.Builder builder = CommonDialog.createBuilder();
        builder.setMessage("有宝箱奖励还未领取哦! 放弃后宝箱需要重新收集");
        // Button id 0 is abandon and id 1 is go-claim. handleTipsChoice treats 1 as claim and any
        // other id as abandon.
        builder.setSecondButton(0, "放弃", 18);//放弃
        builder.setThirdButton(1, "去领取", 18);//去领取
        builder.setItemClickListener(which -> handleTipsChoice(which));
        builder.showInCurrentActivity();

    }

    private void handleTipsChoice(int which) {
        if (which == 1) { //去领取
            // Only logs the event and leaves the screen open, so the user can then tap the full
            // chest to claim it.
            EventUploadUtils.onEvent(EventUploadUtils.EventType.宝箱_去领取);
        } else { //放弃领取
            // The abandon request is handed to the HTTP thread before the activity finishes, so it
            // is sent even though the screen closes.
            requestReceiveTreasure(false);
            closeCurrentActivity();
        }
    }

    private void uploadChallengeProgress(final int rating, final int isPlayAgain) {
        QsHelper.executeInHttpThread(new Runnable() {
            @Override
            public void run() {
                submitChallengeResult(rating, isPlayAgain);
            }
        });

    }

    private void submitChallengeResult(int totalRaking, int isPlayAgain) {
        try {
            GameHttp api = QsHelper.getHttpHelper().create(GameHttp.class);

            ModelLevelChallengeReq body = new ModelLevelChallengeReq();
            // Always 0 here, because this view reports only failed attempts.
            body.isSuccess = 0;
            body.charScores = getWordScoreString();
            body.combo = gameData.combo;
            // Falls back to mode 0 when the level has no game mode.
            body.gameMode = gameData.baseData.gameMode != null ? gameData.baseData.gameMode.mode : 0;
            body.coinNum = gameData.coinAdded;
            body.incrRate = totalRaking;
            body.isNoviceGuid = gameData.baseData.isNoviceGuide ? 1 : 0;
            body.isPayAgain = isPlayAgain;
            body.levelId = gameData.baseData.levelId;
            body.levelStrokesNum = getTotalRatingString();
            // Uses the same total that setData shows, so the displayed and uploaded scores agree.
            body.score = getTotalScore();
            ModelLevelChallengeResult bean = api.uploadChallengeInfo(body);
            // Only an OK response with data updates the chest and clears the manager cache.
            // Failures and exceptions change nothing on screen.
            if (bean != null && bean.isResponseOk() && bean.data != null) {
                updateTreasureProgress(bean.data);
                GameChallengeManager.getInstance().clearCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
