/*
 * Runs one game session inside a single view: it inflates the game layout, shows an optional
 * introduction and then a pen-setting countdown, then plays the level's music while a
 * GameCalculator scores the user's handwriting against playback time. Control moves from start()
 * to startIntroduction, then startPenSetting, then the pen-setting onComplete, then startPlaying.
 * After that, player progress feeds the calculator, and the calculator's callbacks come back here.
 * Small Runnable holders then post the resulting updates to the UI thread for the top bar, goals
 * panel, ink plate and overlays. setData must run before start(), since the listeners and flow
 * methods read gameData, and a non-null guideControl switches pen setting, ink plate, pause and
 * game end onto the novice-guide path.
 */
package com.prinerex.common.widget.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;
import com.prinerex.common.handwrite.views.HandWriteView;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.game.GameSuccessActivity;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import game.calculator.GameCalculator;
import app.util.NotchScreenHelper;
import i.d.game.GameChallengeManager;

import java.io.File;
import java.util.List;

/**
 * Acts as media listener, calculator callback and click handler at once, so the player, the
 * GameCalculator and the pause, ink, continue and exit buttons all report back into this one
 * object.
 */
public class GameMainView extends FrameLayout implements GameMediaPlayer.OnMusicPlaybackListener, OnCalculateCallback, View.OnClickListener {
    public View vg_content;
    public GameTopView gameTopView;
    public HandWriteView handWriteView;
    public GameGuideSurfaceView guideView;
    public ViewGroup goalsParentView; //目标栏
    public View skipView;
    public View iv_pause;
    public ViewGroup vg_pause;  //暂停窗载体
    public GameFailedView vg_challenge_fail; //失败弹窗
    public GameInkIcon ink_icon;
    public GameInkIconBG ink_bg;
    public GamePenSettingView penSettingView;
    public GameMediaPlayer mediaPlayer;
    public GameIntroductionView introductionView;
    public GameGoalsViewParent goalsView;
    public GameCalculator calculator;
    public GameInkPlateView inkPlateView;
    public TextView debugTextView;

    private String TAG = "GameMainView";
    /**
     * These holders are created once in init and reused; posting one again before it has run
     * overwrites its fields, so every queued run shows the most recent values.
     */
    private ProgressRunnable progressRunnable;
    private TopViewUpdateRunnable updateTopViewRunnable;
    private InkPlateShowRunnable inkPlateShowRunnable;
    private BloodUpdateRunnable updateBloodRunnable;
    private ScoreUpdateRunnable updateScoreRunnable;
    private GoalsUpdateRunnable updateGoalsRunnable;
    public CallbackRunnable callbackRunnable;
    /**
     * Set by setData and read by the pen-setting listener, the flow methods and most callbacks; it
     * is null until setData runs.
     */
    private GameData gameData;
    /**
     * Last playback position in milliseconds from onMediaProgress; the failure overlay turns it
     * into a percentage of the challenge time.
     */
    private int currentTimeMillis;
    private Animation shockAnim; //震动效果动画
    /**
     * Non-null only for levels that call for a novice guide; the rest of the class tells the
     * guided and normal paths apart by this null check.
     */
    private GameNoviceGuideControl guideControl;

    public GameMainView(@NonNull Context context) {
        super(context);
        init();
    }

    public GameMainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameMainView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Creates the update holders, inflates view_game_main into this FrameLayout and wires the
     * clicks; the calculator is created near the end with this view as its callback.
     */
    private void init() {
        progressRunnable = new ProgressRunnable();
        updateTopViewRunnable = new TopViewUpdateRunnable();
        inkPlateShowRunnable = new InkPlateShowRunnable();
        updateBloodRunnable = new BloodUpdateRunnable();
        callbackRunnable = new CallbackRunnable();
        updateScoreRunnable = new ScoreUpdateRunnable();
        updateGoalsRunnable = new GoalsUpdateRunnable();
        View mainView = FrameLayout.inflate(getContext(), R.layout.view_game_main, this);
        vg_content = mainView.findViewById(R.id.vg_content);
        gameTopView = mainView.findViewById(R.id.challenge_top_view);
        handWriteView = mainView.findViewById(R.id.view_hand_write);
        guideView = mainView.findViewById(R.id.challenge_guide_view);
        goalsParentView = mainView.findViewById(R.id.vg_goals_container);
        iv_pause = mainView.findViewById(R.id.iv_pause);
        ink_icon = mainView.findViewById(R.id.ink_icon);
        ink_bg = mainView.findViewById(R.id.ink_bg);
        penSettingView = mainView.findViewById(R.id.pen_setting);
        iv_pause.setOnClickListener(this);
        ink_icon.setOnClickListener(this);
        handWriteView.setAutoSaveStrokeImage(false);
        // Both callbacks reapply the first word's brush type and width to the writing view and
        // read gameData, so setData must already have run; onChanged then resets the calculator's
        // writing with false, while onComplete moves on to playback.
        penSettingView.setListener(new GamePenSettingView.PenSettingListener() {
            @Override
            public void onChanged() {
                if (gameData.words != null && !gameData.words.isEmpty()) {
                    GameBaseData.ModelBaseWord baseWord = gameData.words.get(0).baseWord;
                    handWriteView.setBrushType(baseWord.brushType);
                    handWriteView.setBrushSize((int) baseWord.brushWidth);
                }
                calculator.resetWriting(false);
            }

            @Override
            public void onComplete() {
                if (gameData.words != null && !gameData.words.isEmpty()) {
                    GameBaseData.ModelBaseWord baseWord = gameData.words.get(0).baseWord;
                    handWriteView.setBrushType(baseWord.brushType);
                    handWriteView.setBrushSize((int) baseWord.brushWidth);
                }
                startPlaying();
            }
        });

        // On notched screens the function bar's top margin becomes 30 dp in pixels, for example 90
        // px at density 3.0.
        if (NotchScreenHelper.hasNotch()) {
            View vg_function = mainView.findViewById(R.id.vg_function);
            ViewGroup.LayoutParams layoutParams = vg_function.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = (int) (30 * getResources().getDisplayMetrics().density);
            }
        }

        // The debug stub is inflated only in debug builds, so debugTextView stays null otherwise.
        if (QsHelper.isDebug()) {
            debugTextView = (TextView) ((ViewStub) mainView.findViewById(R.id.vs_challenge_debug)).inflate();
        }
        // GameSoundPool is loaded here, before CallbackRunnable plays the failure sound from it.
        calculator = new GameCalculator(this);
        GameSoundPool.newInstance().load();
    }

    /**
     * Posting defers the introduction to a later pass of the UI message queue; gameData must be
     * set by then.
     */
    public void start() {
        post(() -> startIntroduction());
    }

    private void initIntroductionView() {
        // A ViewStub can be inflated only once, so the null check keeps a second call from
        // inflating again; the introduction's finish listener leads on to pen setting.
        if (introductionView == null) {
            introductionView = (GameIntroductionView) ((ViewStub) findViewById(R.id.vs_introduction)).inflate();
            introductionView.setListener(() -> startPenSetting());
        }
    }

    //懒加载墨池视图
    public GameInkPlateView getInkPlateView() {
        // Same one-time stub inflation; the plate is given this view's calculator only when it is
        // first created.
        if (inkPlateView == null) {
            inkPlateView = (GameInkPlateView) ((ViewStub) findViewById(R.id.vs_ink_plate)).inflate();
            inkPlateView.setCalculator(calculator);
        }
        return inkPlateView;
    }

    private void initSkipView() {
        // The skip controls live inside the top bar and are looked up once; the tag starts false
        // and later records that the button has been shown or dismissed.
        if (skipView == null) {
            skipView = gameTopView.findViewById(R.id.vg_skip);
            View tv_skip = gameTopView.findViewById(R.id.tv_skip);
            View iv_skip = gameTopView.findViewById(R.id.iv_skip);
            skipView.setTag(false);
            tv_skip.setOnClickListener(v -> skipToFirstLine(v));
            iv_skip.setOnClickListener(v -> hideSkipView(v));
        }
    }

    /**
     * Shows the skip button at most once. It appears only when the first line starts at 8000 ms or
     * later, playback has passed its first second, and playback is still more than a second before
     * that line. Example with firstLineStartTime 12000: at 5000 ms the button appears and the tag
     * turns true, and at 11500 ms it is hidden. After that the true tag keeps it from coming back,
     * even if playback seeks backwards.
     */
    private void checkSkipView(int timeMillis) {
        if (gameData.firstLineStartTime < 8000 || timeMillis <= 1000) {
            return;  //开始时间过短或者当前时间1秒前，不显示跳过按钮
        }
        initSkipView();
        if (timeMillis < gameData.firstLineStartTime - 1000) {
            if (skipView.getVisibility() != VISIBLE && !((Boolean) skipView.getTag())) {
                //显示跳过按钮
                skipView.setVisibility(VISIBLE);
                skipView.setTag(true);
            }
        } else if (skipView.getVisibility() == VISIBLE) {
            //隐藏跳过按钮
            skipView.setTag(true);
            skipView.setVisibility(GONE);
        }
    }

    //跳转到首句开始之前一秒
    private void skipToFirstLine(View v) {
        // Marking the tag true here stops checkSkipView from showing the button again after the
        // jump to one second before the first line.
        skipView.setTag(true);
        skipView.setVisibility(GONE);
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(gameData.firstLineStartTime - 1000);
        }
    }

    //隐藏跳过按钮
    private void hideSkipView(View v) {
        skipView.setTag(true);
        skipView.setVisibility(GONE);
    }

    /**
     * Derives the state from overlay visibility; the pause overlay is checked first, and an
     * overlay that was never inflated counts as not shown.
     */
    private State getDialogShowState() {
        if (vg_pause != null && vg_pause.getVisibility() == VISIBLE) {
            return State.STATE_PAUSE;
        } else if (vg_challenge_fail != null && vg_challenge_fail.getVisibility() == VISIBLE) {
            return State.STATE_FAIL;
        }
        return State.STATE_NORMAL;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_pause) {
            // Pause is ignored until the novice guide has completed its ink-plate step.
            if (isNoviceGuideComplete()) {
                pauseMusic();
                showDialog(State.STATE_PAUSE);
            }
        } else if (id == R.id.iv_goon) {
            showDialog(State.STATE_NORMAL);
            if (inkPlateView != null && inkPlateView.isShowing()) {
                inkPlateView.resume();
            } else if (isPenSettingViewShowing()) {
                if (!isNoviceGuideShowing()) {
                    penSettingView.startCountDown();
                }
            } else if (mediaPlayer != null) {
                mediaPlayer.resume();
            }
        } else if (id == R.id.iv_exit) {
            // Exit clears the challenge manager's cache and finishes whatever activity the screen
            // helper reports as current, if there is one.
            GameChallengeManager.getInstance().clearCache();
            Activity activity = QsHelper.getScreenHelper().currentActivity();
            if (activity != null) activity.finish();
        }
    }

    /**
     * Switches the overlays so that at most one of pause and failure is visible; each overlay is
     * inflated from its stub on first use, which also makes it visible.
     */
    private void showDialog(State state) {
        int mInkSkip;
        switch (state) {
            case STATE_PAUSE:
                if (vg_pause == null) {
                    vg_pause = (ViewGroup) ((ViewStub) findViewById(R.id.vs_challenge_pause)).inflate();
                    vg_pause.findViewById(R.id.iv_goon).setOnClickListener(this);
                    View iv_exit = vg_pause.findViewById(R.id.iv_exit);
                    // Whether exit is offered is decided only at first inflation; during a novice
                    // guide the exit button is hidden and never gets a listener.
                    if (gameData.baseData.shouldShowNoviceGuide()) {
                        iv_exit.setVisibility(GONE);  //新手引导中，不能退出游戏
                    } else {
                        iv_exit.setOnClickListener(this);
                    }
                } else {
                    vg_pause.setVisibility(VISIBLE);
                }
                if (vg_challenge_fail != null) {
                    vg_challenge_fail.setVisibility(GONE);
                }
                break;
            case STATE_FAIL:
                // Showing the failure overlay also records the current star count and marks the
                // challenge unsuccessful in gameData.
                gameData.startCount = gameTopView.getStarCount();
                gameData.isChallengeSuccess = false;
                if (vg_challenge_fail == null) {
                    vg_challenge_fail = (GameFailedView) ((ViewStub) findViewById(R.id.vs_challenge_failed)).inflate();
                } else {
                    vg_challenge_fail.setVisibility(VISIBLE);
                }
                // The value passed on is the played share of the challenge in whole percent: 30000
                // ms into a 120000 ms challenge gives 25, and a zero or negative challenge time
                // gives 0.
                if (gameData.baseData.challengeTimeMillis > 0) {
                    mInkSkip = (currentTimeMillis * 100) / gameData.baseData.challengeTimeMillis;
                } else {
                    mInkSkip = 0;
                }
                vg_challenge_fail.setData(gameData, mInkSkip);
                if (vg_pause != null) {
                    vg_pause.setVisibility(GONE);
                }
                break;
            case STATE_NORMAL:
                if (vg_pause != null) {
                    vg_pause.setVisibility(GONE);
                }
                if (vg_challenge_fail != null) {
                    vg_challenge_fail.setVisibility(GONE);
                }
                break;
        }
    }

    /**
     * Views that are created lazily or only once data arrives are null-checked before release; the
     * calculator is released last.
     */
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        guideView.release();
        ink_bg.release();
        gameTopView.release();
        if (goalsView != null) {
            goalsView.release();
        }
        if (penSettingView != null) {
            penSettingView.release();
        }
        if (guideControl != null) {
            guideControl.release();
        }
        calculator.release();
    }

    public void pauseMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void updateGoalsViewInLiveMode(int remainSecond, int totalSecond) { //直播模式倒计时
        // May run off the UI thread, so it only stores and posts the values; the goals panel is
        // touched later when the holder runs.
        updateGoalsRunnable.postLiveCountdown(remainSecond, totalSecond);
    }

    @Override
    public void updateGoalsViewInChallengeMode(SparseIntArray array) {
        updateGoalsRunnable.postChallengeGoals(array);
    }

    private void onStartAnimations() {
        guideView.resume();
        gameTopView.startScrollAnim();
    }

    /**
     * Paired with the media stop callback; the start and resume paths both restart the guide view
     * and the top bar's scroll animation.
     */
    private void pauseAnimations() {
        guideView.pause();
        gameTopView.stopScrollAnim();
    }

    private void onResumeAnimations() {
        guideView.resume();
        gameTopView.startScrollAnim();
    }

    /**
     * Hands the level to the top bar, calculator, guide view and pen setting, then rebuilds the
     * goals panel for the game mode. The colour-number font from assets goes to the panel and, in
     * challenge mode, to the top bar's line-translate view.
     */
    public void setData(GameData data) {
        if (data == null) return;
        gameData = data;
        if (L.isEnable()) L.i(TAG, "setData..... gameData:" + data.toString());

        gameTopView.setData(data);
        calculator.startGame(data);
        guideView.setData(data);
        penSettingView.setData(data);
        goalsParentView.removeAllViews();
        GameGoalsViewParent goalsView;

        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/colour_number.ttf");
        int[] timeCountdowns;
        // Ranking mode, an unrecognised mode and a null mode all get the ranking panel; live mode
        // starts its countdown full by passing timeCountdowns[0] as both remaining and total, so
        // that array needs at least one entry.
        GameBaseData.ModelGameMode mode = data.baseData.gameMode;
        if (mode != null) {
            if (mode.isRankingMode()) {
                goalsView = new GameGoalsRankingView(getContext());
            } else if (data.baseData.gameMode.isChallengeMode()) {
                goalsView = new GameGoalsChallengeView(getContext());
                ((GameGoalsChallengeView) goalsView).setGoalsInChallengeMode(data.baseData.gameMode.lineGoals);
                gameTopView.getLineTranslateView().setTypeface(typeface);
            } else if (data.baseData.gameMode.isLiveMode()) {
                goalsView = new GameGoalsLiveView(getContext());
                timeCountdowns = data.baseData.gameMode.timeCountdowns;
                goalsView.setCountDownInLiveMode(timeCountdowns[0], timeCountdowns[0]);
            } else if (data.baseData.gameMode.isWelfareMode()) {
                goalsView = new GameGoalsCoinView(getContext());
                ((GameGoalsCoinView) goalsView).setTotalCoinInCoinMode(data.baseData.gameMode.allCoin);
            } else {
                goalsView = new GameGoalsRankingView(getContext());
            }
        } else {
            goalsView = new GameGoalsRankingView(getContext());
        }
        // The local variable shadows the field; this assignment publishes the chosen panel to the
        // update holders and callbacks.
        this.goalsView = goalsView;

        goalsView.setTypeface(typeface);
        goalsParentView.addView(goalsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This is the only place guideControl is assigned, so it stays null for levels without a
        // novice guide.
        if (data.baseData.shouldShowNoviceGuide()) {
            guideControl = new GameNoviceGuideControl(this, data);
        }
    }

    public void setRankingInfo(List<ModelBookCopyUserList.CopiesModel> rankingInfo) {
        // goalsView is used without a null check, so setData must have run first.
        goalsView.setData(rankingInfo);
    }

    public int getMusicDuration() {
        // Reports 0 until startPlaying has created the player.
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public boolean onBackPressed() {
        // While the novice guide is unfinished, back is always consumed and nothing is paused;
        // otherwise back behaves like pause().
        if (!isNoviceGuideComplete()) {
            return true;
        }
        return pause();
    }

    /**
     * Returns true when the request is consumed. An open overlay consumes it with no change.
     * Playing music or a visible pen setting shows the pause overlay, pauses the music and stops
     * the countdown. A visible ink plate is paused as well unless its tips view is up, but it is
     * consumed either way. Only when none of these applies does it return false.
     */
    public boolean pause() {
        if (getDialogShowState() != State.STATE_NORMAL) {
            return true;
        }

        // Reads as: the player exists and is playing, or the pen setting is visible.
        if (mediaPlayer != null && mediaPlayer.isPlaying() || isPenSettingViewShowing()) {
            showDialog(State.STATE_PAUSE);
            pauseMusic();
            if (isPenSettingViewShowing()) {
                penSettingView.stopCountDown();
            }
            return true;
        } else if (inkPlateView != null && inkPlateView.isShowing()) {
            if (!inkPlateView.isTipsViewShowing()) {
                showDialog(State.STATE_PAUSE);
                inkPlateView.pause();
                return true;
            }
            return true;
        }
        return false;
    }

    public void resume() {
        // Only the pen-setting countdown restarts here, and only with no overlay open; music waits
        // for the continue button.
        if (isPenSettingViewShowing() && getDialogShowState() == State.STATE_NORMAL) {
            penSettingView.startCountDown();
        }
    }

    /***********************************************************************************************/
    /************************************ GameCalculator CallBack **********************************/
    /***********************************************************************************************/
    @Override
    public void onScoreCallback(boolean isLastWord, GameData.ModelWord modelWord, int ratio, int totalScore, Bitmap writeBitmap, int allScore, int maxKeyPoint, int ink_skip) {
        // The holder receives ratio as rating, totalScore as score, allScore as maxCombo,
        // maxKeyPoint as inkCombo and ink_skip as coin. A fresh holder is made per call, so each
        // word's update keeps its own values even when several are queued. The last word ends the
        // game.
        if (L.isEnable())
            L.i(TAG, "onScoreCallback..... , score:" + totalScore + ", maxCombo:" + allScore + ", keyPoint:" + maxKeyPoint);
        new TopViewUpdateRunnable().postTopView(modelWord, ratio, totalScore, writeBitmap, allScore, maxKeyPoint, ink_skip);
        if (isLastWord) { //最后一个字
            onGameEnd();
        }
    }

    @Override
    public void onInkPlateScoreAdded(int dragonScore, int maxScore, int maxKeyPoint, int ink_skip, boolean isGameEnd) {
        // postScore receives dragonScore as totalScore and maxKeyPoint as score, so the top bar
        // shows maxKeyPoint; the ink plate, if inflated, gets maxScore and maxKeyPoint.
        updateScoreRunnable.postScore(dragonScore, maxKeyPoint);
        if (inkPlateView != null) {
            inkPlateView.updateScore(maxScore, maxKeyPoint);
        }
        // When the plate round ends with no overlay open, play continues: the guide takes over if
        // there is one, otherwise the music resumes; with no player nothing happens.
        if (isGameEnd && getDialogShowState() == State.STATE_NORMAL) {
            if (mediaPlayer != null) {
                if (guideControl != null) {
                    guideControl.onInkPlateCompleted();
                } else {
                    mediaPlayer.resume();
                }
            }
        }
    }

    @Override
    public void onInkPlateBloodAdded(int maxInkSkip, int addBlood, int inkSkip, boolean isGameEnd) {
        // The added amount is posted as the blood value without a shock; the plate, if inflated,
        // gets the max ink skip and the added amount, and the end-of-round handling matches
        // onInkPlateScoreAdded.
        updateBloodRunnable.postBlood(addBlood, false);
        if (inkPlateView != null) {
            inkPlateView.updateBlood(maxInkSkip, addBlood);
        }
        if (isGameEnd && getDialogShowState() == State.STATE_NORMAL) {
            if (mediaPlayer != null) {
                if (guideControl != null) {
                    guideControl.onInkPlateCompleted();
                } else {
                    mediaPlayer.resume();
                }
            }
        }
    }

    @Override
    public void onBloodCallback(int blood, boolean shock) {
        updateBloodRunnable.postBlood(blood, shock);
        // Blood at zero or below posts a failure, and each such callback posts one of its own.
        if (blood <= 0) {
            callbackRunnable.postFailedEvent();
        }
    }

    @Override
    public void onStrokeTranslate(int timeMillis, int progress, int total, int sent) {
        // The fourth value travels in the holder as startCount.
        progressRunnable.postTime(timeMillis, progress, total, sent);
    }

    @Override
    public void onInkPlateShow(int showDuration, int maxInkSkip, int accrueScore, int accrueKeyPoint, int accrueInkSkip) {
        if (L.isEnable()) L.i(TAG, "onInkPlateShow..... showDuration:" + showDuration);
        // A zero or negative duration opens no ink plate; maxInkSkip, accrueScore, accrueKeyPoint
        // and accrueInkSkip arrive in the holder as blood, score, keyPoint and inkCombo.
        if (showDuration > 0) {
            inkPlateShowRunnable.postShow(showDuration, maxInkSkip, accrueScore, accrueKeyPoint, accrueInkSkip);
        }
    }

    @Override
    public void onGameEnd() {
        // No end event is posted until the guide's ink-plate step is done; the goals panel decides
        // between success and failure.
        if (isNoviceGuideComplete()) {
            if (goalsView.isChallengeSuccess()) {
                callbackRunnable.postOverEvent();
            } else {
                callbackRunnable.postFailedEvent();
            }
        }
    }

    @Override
    public void onTouchEvent(int action, float x, float y) {
        // Each touch goes to the guide view, and to the guide control as well when one exists.
        guideView.onTouchEvent(action, x, y);
        if (guideControl != null) {
            guideControl.onTouchUp(action);
        }
    }

    /***********************************************************************************************/
    /************************************ MediaPlayer OnMusicPlaybackListener **********************************/
    /***********************************************************************************************/

    @Override
    public void onMediaStart() {
        // The player's start, stop and resume callbacks post their animation work to the UI
        // thread.
        post(() -> onStartAnimations());
    }

    @Override
    public void onMediaProgress(int progress, boolean full) {
        // Progress is not posted: the position is stored for the failure percentage and the
        // calculator is advanced on the calling thread.
        currentTimeMillis = progress;
        calculator.onTimeUpdate(progress, full);
    }

    @Override
    public void onMediaStop() {
        post(() -> pauseAnimations());
    }

    @Override
    public void onMediaResume() {
        post(() -> onResumeAnimations());
    }

    public boolean isNoviceGuideComplete() { //新手引导完成
        // True when there is no guide, or once the guide reports its ink-plate step complete;
        // pause, back and game end all wait on this.
        return guideControl == null || guideControl.isInkPlateCompleted();
    }


    private void startIntroduction() {
        // With an introduction, its view is shown and its listener later starts pen setting;
        // without one, pen setting starts at once.
        if (gameData.baseData.hasIntroduction()) {
            initIntroductionView();
            introductionView.setData(gameData.baseData.introduction.introductionInfos);
        } else {
            startPenSetting();
        }
    }

    /**
     * 开始提笔触动
     */
    private void startPenSetting() {
        // The play controls are hidden and disabled first; the guide control drives the
        // pen-setting step when present, otherwise the pen-setting view starts itself.
        sePenSettingIn(true);
        if (guideControl != null) {
            guideControl.onPenSetting();
        } else {
            penSettingView.start(true);
        }
    }

    /**
     * 开始播放音频
     */
    private void startPlaying() {
        if (guideControl != null) {
            guideControl.showHeadsetTips();
        }
        // The player is created once from the level's music file and reused after that, with this
        // view as its listener. Before playback begins, any overlay is closed, writing is reset
        // with true, the write view is disabled and the pen setting is left.
        if (mediaPlayer == null) {
            mediaPlayer = new GameMediaPlayer(new File(gameData.baseData.musicPath));
            mediaPlayer.setListener(this);
        }
        showDialog(State.STATE_NORMAL);
        calculator.resetWriting(true);
        handWriteView.setWriteEnable(false);
        sePenSettingIn(false);
        ink_bg.setVisibility(VISIBLE);
        ink_bg.start();
        mediaPlayer.start();
    }

    public boolean isPenSettingViewShowing() {
        // Visibility alone marks the pen-setting phase, which pause and continue use to decide
        // whether to handle the countdown.
        return penSettingView.getVisibility() == VISIBLE;
    }

    public boolean isNoviceGuideShowing() {
        return guideControl != null && guideControl.isShowing();
    }

    public void sePenSettingIn(boolean pensetting) {
        // true hides the goals panel, ink icon, pause controls and blood bar with INVISIBLE, which
        // keeps their layout space, and disables the two clickable icons; false reverses both.
        if (goalsView != null) {
            goalsView.setVisibility(pensetting ? INVISIBLE : VISIBLE);
        }
        ink_icon.setVisibility(pensetting ? INVISIBLE : VISIBLE);
        iv_pause.setVisibility(pensetting ? INVISIBLE : VISIBLE);
        findViewById(R.id.tv_pause).setVisibility(pensetting ? INVISIBLE : VISIBLE);
        gameTopView.getBloodView().setVisibility(pensetting ? INVISIBLE : VISIBLE);
        iv_pause.setEnabled(!pensetting);
        ink_icon.setEnabled(!pensetting);
    }

/***********************************************************************************************/
/************************************************* 子线程更新UI  ******************************/
/***********************************************************************************************/

    /**
     * 更新进度
     */
    public class ProgressRunnable implements Runnable {
        public int timeMillis, progressValue, totalTime, startCount;

        /**
         * Posted to this view rather than the top bar; each run also drives skip-button visibility
         * and, with a guide, its line timing.
         */
        public void postTime(int timeMillis, int progressValue, int totalTime, int startCount) {
            this.timeMillis = timeMillis;
            this.progressValue = progressValue;
            this.totalTime = totalTime;
            this.startCount = startCount;
            post(this);
        }

        @Override
        public void run() {
            gameTopView.updateTime(timeMillis, progressValue, totalTime, startCount);
            checkSkipView(timeMillis);
            if (guideControl != null) {
                guideControl.onLineCome(timeMillis);
            }
        }
    }

    /**
     * 更新顶部视图
     */
    public class TopViewUpdateRunnable implements Runnable {
        public GameData.ModelWord modelWord;
        public int rating;
        public int score;
        public int maxCombo;
        public int inkCombo;
        public int coin;
        public Bitmap previewBitmap;

        public void postTopView(GameData.ModelWord modelWord, int rating, int score, Bitmap previewBitmap, int maxCombo, int inkCombo, int coin) {
            this.modelWord = modelWord;
            this.rating = rating;
            this.score = score;
            this.previewBitmap = previewBitmap;
            this.maxCombo = maxCombo;
            this.inkCombo = inkCombo;
            this.coin = coin;
            // Posted to the top bar's queue; the run reads only the values stored here.
            gameTopView.post(this);
        }

        @Override
        public void run() {
            gameTopView.setScore(score);  //更新准度
            gameTopView.updatePreviewView(modelWord, previewBitmap); //更新该字
            gameTopView.showScoreRatingTag(rating); //更新分数评级
            ink_icon.setInkCombo(inkCombo);
            goalsView.setCurrentUserScore(score, maxCombo);  //更新分数
            goalsView.setCurrentUserCoin(coin); //更新金币数
        }
    }

    /**
     * 更新血量
     */
    public class BloodUpdateRunnable implements Runnable {
        public int bloodValue;
        public boolean shockFlag;

        public void postBlood(int bloodValue, boolean shockFlag) {
            // Only the latest value is kept; two posts before a run show the second value twice.
            this.bloodValue = bloodValue;
            this.shockFlag = shockFlag;
            gameTopView.post(this);
        }

        @Override
        public void run() {
            gameTopView.setBlood(bloodValue);
            if (shockFlag) { //背景震动
                // The shock animation is loaded on first use and reused for every later shock.
                if (shockAnim == null) {
                    shockAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_challenge_shock);
                }
                vg_content.startAnimation(shockAnim);
            }
        }
    }

    /**
     * Used by ink-plate scoring: score goes to both the top bar and the goals panel, and
     * totalScore is the panel's second value.
     */
    public class ScoreUpdateRunnable implements Runnable {
        public int totalScore, score;

        public void postScore(int totalScore, int score) {
            this.totalScore = totalScore;
            this.score = score;
            gameTopView.post(this);
        }

        @Override
        public void run() {
            gameTopView.setScore(score);  //更新准度
            goalsView.setCurrentUserScore(score, totalScore);  //更新分数
        }
    }

    /**
     * 展示墨池
     */
    public class InkPlateShowRunnable implements Runnable {
        public int showDuration, blood, score, keyPoint, inkCombo;

        public void postShow(int showDuration, int blood, int score, int keyPoint, int inkCombo) {
            this.showDuration = showDuration;
            this.blood = blood;
            this.score = score;
            this.keyPoint = keyPoint;
            this.inkCombo = inkCombo;
            post(this);
        }

        @Override
        public void run() {
            // Music pauses when the plate appears. With a guide, the guide runs the plate step;
            // otherwise the ink icon's combo is set and the plate opens at the icon's on-screen
            // location with the level's max score.
            pauseMusic();
            if (guideControl != null) {
                guideControl.onInkPlateStarted(inkCombo, showDuration, blood, score, keyPoint);
            } else {
                ink_icon.setInkCombo(inkCombo);
                int[] iconPoint = ink_icon.getLocation();
                getInkPlateView().show(showDuration, blood, gameData.maxScore, score, keyPoint, iconPoint);
            }
        }
    }

    public class CallbackRunnable implements Runnable {
        /**
         * Set to 1 or 2 on instances made by the post methods; the stored callbackRunnable keeps
         * the default 0, which matches no case.
         */
        public int eventCode;

        @Override
        public void run() {
            L.i(TAG, "CallbackRunnable...." + "eventCode:" + eventCode);
            // Code 1 is the success path and code 2 the failure path. Each post queues its own
            // instance, so every queued run acts on the code it was posted with. A game already
            // failed is not handled as a success too.
            switch (eventCode) {
                case 1:
                    if (getDialogShowState() == State.STATE_FAIL) break;
                    pauseMusic();
                    showGameSuccessView();
                    EventUploadUtils.uploadGameLevel(gameData.baseData.getUMGameLevelId()); //友盟埋点
                    break;
                case 2:
                    pauseMusic();
                    showDialog(State.STATE_FAIL);
                    GameSoundPool.newInstance().play(GameSoundPool.Music.CHALLENGE_FAILED);
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.挑战失败); //埋点
                    break;
            }
        }

        public void postFailedEvent() {
            if (L.isEnable()) L.i(TAG, "postFailedEvent...........");
            // Both post methods build a new instance for each event, so the holder they are called
            // on carries no state.
            CallbackRunnable failed = new CallbackRunnable();
            failed.eventCode = 2;
            post(failed);
        }

        public void postOverEvent() {
            if (L.isEnable()) L.i(TAG, "postOverEvent...........");
            CallbackRunnable over = new CallbackRunnable();
            over.eventCode = 1;
            post(over);
        }
    }

    public class GoalsUpdateRunnable implements Runnable {
        public SparseIntArray challengeGoals;
        public int countdownTime, countdownTotal;

        public void postChallengeGoals(SparseIntArray challengeGoals) {
            this.challengeGoals = challengeGoals;
            post(this);
        }

        public void postLiveCountdown(int countdownTime, int countdownTotal) {
            this.countdownTime = countdownTime;
            this.countdownTotal = countdownTotal;
            post(this);
        }

        @Override
        public void run() {
            // One holder carries both kinds of goal data; each run passes the stored countdown and
            // the stored goals, whichever was posted, so a field that was never posted stays at 0
            // or null.
            if (goalsView != null) {
                goalsView.setCountDownInLiveMode(countdownTime, countdownTotal);
                goalsView.updateGoalsInChallengeMode(challengeGoals);
            }
        }
    }

    /**
     * Returned by getDialogShowState and taken by showDialog; STATE_NORMAL means no overlay is
     * open.
     */
    public enum State {
        STATE_NORMAL,
        STATE_PAUSE,
        STATE_FAIL
    }

    private void showGameSuccessView() {
        // The page change waits 1000 ms after the success event.
        postDelayed(() -> goToSuccessPage(), 1000);
    }

    /**
     * 显示成功结果
     */
    private void goToSuccessPage() {
        // Records the star count and success and passes gameData serialized under bk_game_data.
        // The current activity is read before GameSuccessActivity is started, so the game's own
        // activity is the one finished.
        gameData.startCount = gameTopView.getStarCount();
        gameData.isChallengeSuccess = true;
        Bundle bundle = new Bundle();
        bundle.putSerializable("bk_game_data", gameData);
        Activity activity = QsHelper.getScreenHelper().currentActivity();
        QsHelper.intent2Activity(GameSuccessActivity.class, bundle);
        activity.finish();
    }
}
