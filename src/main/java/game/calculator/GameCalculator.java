/*
 * Runs one handwriting level from playback time. onTimeUpdate walks the words and lines by their
 * time windows, picks the current line and posts its states (1 guide ready, 2 line starts, 3 line
 * over) to a background HandlerThread, where onStrokeStateChanged shows the outline guide and
 * switches the brush per word. onStrokeComplete closes a line: it is reached when the line's
 * window ends, or earlier from the hand-writing listener once the stroke has ink, and a per-line
 * isCalculated flag keeps the two paths from scoring a line twice. It settles key points and
 * blood, adds the stroke to the word bitmap, scores it against the line's reference image, checks
 * challenge goals and fills the ink plate. startGame must run before any time update or message,
 * since they all read gameData, and it restores the ink and blood a completed level stored.
 */
package game.calculator;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseIntArray;
import android.widget.ImageView;

import com.prinerex.R;
import com.prinerex.common.widget.game.GameBaseData;
import com.prinerex.common.widget.game.GameData;
import com.prinerex.common.widget.game.GameForceInvalidateView;
import com.prinerex.common.widget.game.GameMainView;
import com.prinerex.common.widget.game.GameRecyclable;
import com.prinerex.mrwritenative.Arithmetic;
import com.prinerex.old.dao.FontCharacterInfo;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.handwrite.HandWriteCallbackAdapter;
import i.d.game.GameChallengeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * @Description 游戏计算器
 */
public class GameCalculator implements GameRecyclable {
    public final        GameMainView          mainView;
    public final        GameForceInvalidateView writeWordView;
    /**
     * Its background is set in startGame to the first word's large outline image, and its image is
     * outlineBitmap, the guide for the current line.
     */
    public final        ImageView             strokeView;
    public final        Random                random;
    /**
     * Key points needed to fill the ink plate; onStrokeComplete subtracts this amount once it is
     * reached, and setMaxCombo also pushes a new value to the ink icon.
     */
    public              int                   maxCombo      = 200;
    /**
     * Outline guide of the current line, reused for each decode through decodeBitmapReuse;
     * outlineCanvas draws into it and is cleared to hide the guide once a line closes.
     */
    public              Bitmap                outlineBitmap;
    public              Canvas                outlineCanvas;
    /**
     * Reference image of the line being scored, reused across lines; scoreBitmap is created once
     * at its size and receives the player's writing scaled to fit it.
     */
    public              Bitmap                imageBitmap;
    public              Bitmap                scoreBitmap;
    public              Canvas                scoreCanvas;
    /**
     * Draws into wordBitmap, which collects every scored line of the current word until the word's
     * last line clears it.
     */
    public final        Canvas                wordCanvas;
    public              Bitmap                wordBitmap;
    public              GameData              gameData      = null;

    /**
     * isWriting is true while a line is open; strokeComplete is set once the level's final line
     * has ended, which stops the listener from scoring early; gameEnding marks that this final
     * line also filled the ink plate.
     */
    public              boolean               isWriting, strokeComplete, gameEnding;
    /**
     * lineScoreTotal sums every scaled line score and extraScore the ink-plate bonuses; keyPoints
     * is ink toward maxCombo, keyPointStreak the run of key points with no miss and maxStreak its
     * best; blood is capped at 100 when updateInkPlate heals.
     */
    public              int                   lineScoreTotal, extraScore, keyPoints, keyPointStreak, maxStreak, blood;

    /**
     * Line whose time window is active, chosen by onTimeUpdate; the listener scores this line
     * early when a stroke with ink is drawn.
     */
    public              GameData.ModelWord    currentWord   = null;
    public              GameData.ModelLine    currentLine   = null;

    /**
     * Last state sent by onTimeUpdate, 1 to 3; it is passed to the view on every tick even when
     * nothing new was sent.
     */
    public              int                   comeState;
    /**
     * Playback time at the last live-mode countdown check, compared in whole seconds so
     * updateCountdown runs once per new second.
     */
    public              int                   lastTimeMillis;
    /**
     * Index of the word whose brush is applied; startGame applies word 0, matching the initial 0,
     * so the brush changes only when a later word starts.
     */
    public              int                   lastWordIndex;

    /**
     * Both handlers run on calcThread's looper, so stroke-state messages and early-scoring
     * messages are handled one at a time, in the order sent, off the UI thread.
     */
    public final Handler      calcHandler, uiHandler;
    public final HandlerThread calcThread;
    /**
     * Per line type, the deduction total earned by met line goals; get returns 0 for a type not
     * yet seen.
     */
    public final SparseIntArray goalCounts = new SparseIntArray();
    /** The novice guide is leading this level (set by GameNoviceGuideControl). */
    public              boolean               guideMode;
    /** The step the novice guide has reached (set by GameNoviceGuideControl). */
    public              int                   guideState;

    public void setGuideMode(boolean guideMode) {
        this.guideMode = guideMode;
    }

    public void setGuideState(int guideState) {
        this.guideState = guideState;
    }

    public GameCalculator(GameMainView mainView) {
        this.mainView = mainView;
        writeWordView = mainView.findViewById(R.id.iv_write_word);
        strokeView = mainView.findViewById(R.id.iv_write_stroke);
        random = new Random();
        wordCanvas = new Canvas();
        // Started before the handlers are built, since getLooper returns null for a thread that is
        // not running.
        calcThread = new HandlerThread("Thread_GameCalculator", 1);
        calcThread.start();
        calcHandler = new Handler(calcThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                boolean complete = msg.what == 1;
                int comeState = (Integer) msg.obj;
                // arg1 and arg2 hold the wordIndex and lineIndex set by sendStrokeMessage; using
                // them as list positions requires each index to equal the item's position in its
                // list.
                GameData.ModelWord word = gameData.words.get(msg.arg1);
                GameData.ModelLine line = word.lines.get(msg.arg2);
                onStrokeStateChanged(complete, word, line, comeState);
            }
        };
        uiHandler = new Handler(calcThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // what is 1 when the line is the last of its word; the line is scored with
                // complete false, before its time window closes.
                boolean isWordEnd = msg.what == 1;
                GameData.ModelWord word = gameData.words.get(msg.arg1);
                GameData.ModelLine line = word.lines.get(msg.arg2);
                onStrokeComplete(false, word, line, isWordEnd);
            }
        };

        HandWriteCallbackAdapter onHandWriteListener = new HandWriteCallbackAdapter() {

            @Override
            public void onTouchEvent(int state, long time, float x, float y, float force) {
                // Touches are forwarded with their state and position only; time and force are not
                // passed on.
                mainView.onTouchEvent(state, x, y);
            }

            @Override
            public void onStrokeChanged(int lineIndex, boolean hasStrokeWritten) {
                // Early scoring applies only while a line is open, before the level's final line
                // has ended, and once the stroke has ink on it.
                if (isWriting && hasStrokeWritten && !strokeComplete
                    && gameData != null && currentWord != null && currentLine != null) {
                    // True for every line of the final word. Whether the line ends its word is
                    // passed on as lastInWord, which decides whether the word image is saved.
                    boolean isWordEnd = currentWord.baseWord.wordIndex == gameData.words.size() - 1;                    //最后一个字
                    boolean containsCurrent = false;
                    if (isWordEnd) {
                        containsCurrent = currentLine.baseLine.lineIndex == currentWord.lines.size() - 1;   //最后一个字的最后一行
                    }
                    // The last line of the last word is left to the time-based path, which scores
                    // it with complete set. isCalculated, set before posting, keeps this path and
                    // comeState 3 in onStrokeStateChanged from scoring the same line twice.
                    if (!containsCurrent && !currentLine.isCalculated) {                 //子线程未执行
                        currentLine.isCalculated = true;
                        Message msg = uiHandler.obtainMessage();
                        msg.what = currentLine.baseLine.lineIndex == currentWord.lines.size() - 1 ? 1 : 0;
                        msg.arg1 = currentWord.baseWord.wordIndex;
                        msg.arg2 = currentLine.baseLine.lineIndex;
                        uiHandler.sendMessage(msg);
                    }
                }
            }
        };
        mainView.handWriteView.setOnHandWriteListener(onHandWriteListener);

        // The top bar starts at score 0 with a blood scale of 100, matching the blood value
        // startGame sets.
        mainView.gameTopView.setScore(0);
        mainView.gameTopView.setMaxBlood(100);
        mainView.ink_icon.setMaxCombo(maxCombo);
    }

    //当前行进入 1-准备接收笔画 2-本行笔画开始显示 3-笔画显示完成
    public final void sendStrokeMessage(boolean complete, int comeState, GameData.ModelWord modelWord, GameData.ModelLine modelLine) {
        // complete travels in what, the boxed state in obj and the word and line positions in arg1
        // and arg2; onStrokeStateChanged then runs on calcThread after any messages already
        // queued.
        Message msg = calcHandler.obtainMessage();
        msg.what = complete ? 1 : 0;
        msg.obj = comeState;
        msg.arg1 = modelWord.baseWord.wordIndex;
        msg.arg2 = modelLine.baseLine.lineIndex;
        calcHandler.sendMessage(msg);
    }

    public final void applyBrush(GameData.ModelWord word) {
        mainView.handWriteView.setBrushType(word.baseWord.brushType);
        try {
            // Color.parseColor throws IllegalArgumentException for an unknown color string; both
            // catches fall back to opaque black so writing still works.
            int color = Color.parseColor(word.baseWord.brushColor);
            mainView.handWriteView.setBrushColor(color);
        } catch (Exception e) {
            mainView.handWriteView.setBrushColor(0xff000000);
            e.printStackTrace();
        } catch (Error e) {
            mainView.handWriteView.setBrushColor(0xff000000);
            e.printStackTrace();
        }
        // The cast truncates toward zero, so a width of 3.8 gives size 3.
        mainView.handWriteView.setBrushSize((int) word.baseWord.brushWidth);
    }

    public void startGame(GameData data) {
        gameData = data;
        // Only the first word and its first line prepare the brush and outline here; later ones
        // are loaded as their lines come in, through onStrokeStateChanged and showStrokeGuide.
        GameData.ModelWord word = gameData.words.get(0);
        applyBrush(word);
        mainView.handWriteView.setWriteEnable(true);

        // Streaks and blood restart for each level; blood may be replaced below by the carried
        // value.
        maxStreak = 0;
        keyPointStreak = 0;
        blood = 100;

        // The canvas is rebuilt after decoding because the returned bitmap may not be the one
        // passed in.
        outlineBitmap = BitmapFileUtil.decodeBitmapReuse(word.lines.get(0).baseLine.outlineImagePath, outlineBitmap);
        outlineCanvas = new Canvas(outlineBitmap);
        Bitmap failBitmap = BitmapFactory.decodeFile(word.baseWord.outlineBigImagePath);
        BitmapDrawable bg = new BitmapDrawable(mainView.getContext().getResources(), failBitmap);
        strokeView.setBackground(bg);


        // Ink and blood left from the previous level are restored from the values onStrokeComplete
        // stores when a level completes; bloodBeLeft of 0 or less keeps the full 100.
        keyPoints = data.keyPointBeLeft;
        mainView.ink_icon.setInkCombo(keyPoints);

        int bloodLeft = data.bloodBeLeft;
        if (bloodLeft > 0) {
            blood = bloodLeft;
            mainView.gameTopView.setBlood(bloodLeft);
        }

        // The handwriting view may not be laid out yet; onStrokeComplete calls ensureWordBitmap
        // again for every closed line.
        ensureWordBitmap();
    }

    public void setMaxCombo(int maxCombo) {
        this.maxCombo = maxCombo;
        mainView.ink_icon.setMaxCombo(maxCombo);
    }

    public final void updateCountdown(int currSecond) {
        // timeCountdowns are consecutive segments in seconds; the elapsed seconds are used up
        // segment by segment until one is not exhausted. For {10, 20} and 25 s, 25-10=15 and
        // 15-20=-5, so the 20 s segment shows 5 s left. Past the sum of all segments nothing is
        // shown or deducted.
        for (int i = 0; i< gameData.baseData.gameMode.timeCountdowns.length; i++){
            currSecond = currSecond - gameData.baseData.gameMode.timeCountdowns[i];
            if (currSecond<=0){
                int time = gameData.baseData.gameMode.timeCountdowns[i];
                mainView.updateGoalsViewInLiveMode(time, -currSecond);
                // Only the exact second a segment runs out costs blood, so each segment deducts
                // once when that second is reached.
                if (currSecond == 0){
                    int reduceBlood = gameData.baseData.gameMode.bloodCountdowns[i];
                    float totalCount = GameChallengeManager.getInstance().getChallengeData().getTotalLevelCount();
                    // The segment's blood is shared across the challenge's levels with truncation:
                    // 30 over 4 levels costs 7, while 30 over 40 gives 0, which is raised to 1.
                    reduceBlood = (int) (reduceBlood / (totalCount > 0 ? totalCount : 1)); // 多关卡，均分生命
                    if (reduceBlood < 1) {
                        reduceBlood = 1;
                    }
                    blood = blood - reduceBlood;
                    mainView.onBloodCallback(blood, true);
                }
                return;
            }
        }
    }
    /**
     * 播放时间更新回调
     *  @param playTimeMillis 毫秒
     * @param isFinish      是否播放结束
     */
    public void onTimeUpdate(int playTimeMillis, boolean isFinish) {
        // In live mode the countdown is checked once per new whole second; lastTimeMillis moves
        // only when it is.
        if (gameData.baseData.gameMode!=null&&gameData.baseData.gameMode.isLiveMode()){
            int currSecond = playTimeMillis/1000;
            if (currSecond>lastTimeMillis/1000){
                updateCountdown(currSecond);
                lastTimeMillis = playTimeMillis;
            }
        }
        // After the level time or at playback end, the open line is closed with complete set,
        // which makes onStrokeStateChanged score it as the level's final line; hasGone stops a
        // repeat on later ticks.
        if (playTimeMillis > gameData.baseData.challengeTimeMillis || isFinish) { //关卡时间已过或播放结束，结算当前行
            if (currentLine != null && !currentLine.hasGone) {
                currentLine.hasGone = true;
                comeState = 3;
                sendStrokeMessage(true, comeState, currentWord, currentLine);
                mainView.onStrokeTranslate(playTimeMillis, 3, currentWord.baseWord.wordIndex, currentLine.baseLine.lineIndex);
            }
            return;
        }

        int size = gameData.words.size();
        // Only the first word that has not ended is examined and, inside it, the first line that
        // has not ended; the breaks stop the scan there.
        for (int i = 0; i < size; i++) {
            GameData.ModelWord word = gameData.words.get(i);
            if (playTimeMillis < word.baseWord.endTime) {
                int lineCount = word.lines.size();
                for (int j = 0; j < lineCount; j++) {
                    GameData.ModelLine line = word.lines.get(j);
                    GameBaseData.ModelBaseLine baseLine = line.baseLine;
                    if (playTimeMillis < baseLine.endTime) {
                        // A line gets state 2 once its start has passed and state 1 once time
                        // enters the showStrokeBefore window ahead of its start, each sent once by
                        // its flag. With showStrokeBefore 500 and a start of 2000, 1600 sends 1
                        // and 2100 sends 2.
                        if (playTimeMillis > baseLine.startTime) {
                            if (!line.hasComing) {
                                line.hasComing = true;
                                comeState = 2;
                                sendStrokeMessage(false, comeState, word, line);
                                // The level's first line becomes current only when it sends a
                                // state, so before its window currentLine stays null and the view
                                // gets -1, -1.
                                if (i == 0 && j == 0) {
                                    currentWord = word;
                                    currentLine = line;
                                }
                            }
                        } else if (playTimeMillis > baseLine.startTime - gameData.baseData.showStrokeBefore &&
                            !line.hasComeBefore) {
                            line.hasComeBefore = true;
                            comeState = 1;
                            sendStrokeMessage(false, comeState, word, line);
                            if (i == 0 && j == 0) {
                                currentWord = word;
                                currentLine = line;
                            }
                        }
                        // When a later line takes over, the previous current line is closed with
                        // state 3 and complete false, which scores it unless the listener already
                        // did.
                        if (currentLine != null && currentLine != line && !currentLine.hasGone) {
                            currentLine.hasGone = true;
                            comeState = 3;
                            sendStrokeMessage(false, comeState, currentWord, currentLine);
                        }
                        // For the first line the assignment below is skipped; it was made above
                        // when a state was sent.
                        if (i == 0 && j == 0) {
                            break;
                        }
                        // Any other line becomes current as soon as the line before it ends, even
                        // before its own show window opens.
                        currentWord = word;
                        currentLine = line;
                        break;
                    }
                }
                break;
            }
        }
        //UI显示的笔画动画
        if (currentLine != null) {
            // The view is given the last state sent, which need not be one sent on this tick.
            mainView.onStrokeTranslate(playTimeMillis, comeState, currentWord.baseWord.wordIndex, currentLine.baseLine.lineIndex);
        } else {
            mainView.onStrokeTranslate(playTimeMillis, comeState, -1, -1);
        }
    }

    public final void calculateScore(GameData.ModelWord word, GameData.ModelLine line, boolean isWordEnd) {
        Bitmap writeBitmap = mainView.handWriteView.getWriteBitmap();
        imageBitmap = BitmapFileUtil.decodeBitmapReuse(line.baseLine.imagePath, imageBitmap);
        // scoreBitmap is sized once from the first reference image; later lines clear it and
        // redraw the writing stretched to that same size.
        if (scoreCanvas == null) {
            scoreBitmap = Bitmap.createBitmap(imageBitmap.getWidth(), imageBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            scoreCanvas = new Canvas(scoreBitmap);
            Rect rect = new Rect(0, 0, scoreBitmap.getWidth(), scoreBitmap.getHeight());
            scoreCanvas.drawBitmap(writeBitmap, null, rect, null);
        } else {
            scoreCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            Rect rect = new Rect(0, 0, scoreBitmap.getWidth(), scoreBitmap.getHeight());
            scoreCanvas.drawBitmap(writeBitmap, null, rect, null);
        }
        int[] scores = new int[5];
        // The native scorer fills five partial scores whose sum is the raw line score used for the
        // rating.
        Arithmetic.scoreBitmaps(scoreBitmap, imageBitmap, scores);
        int score = scores[0] + scores[1] + scores[2] + scores[3] + scores[4];
        // The raw score is spread over the word's lines and scaled by 1.5, truncated: raw 80 in a
        // 4-line word gives 8000/4=2000, then /100=20, then *1.5=30.
        int realScore = (int) (score * 100f / word.lines.size() / 100f * 1.5f);
        lineScoreTotal += realScore;
        // The first line of a word resets the word score, so the word ends with the sum of its
        // lines' scaled scores.
        if (line.baseLine.lineIndex == 0) {
            word.score = realScore;
        } else {
            word.score += realScore;
        }
        line.originalScore = score;
        line.strokeRating = getStrokeRating(score);
        // The reported total includes ink-plate bonuses; isWordEnd here is true only when the
        // level completes without a full ink plate.
        mainView.onScoreCallback(isWordEnd, word, line.strokeRating, lineScoreTotal + extraScore, scoreBitmap, maxStreak, keyPoints, gameData.coinAdded);
    }

    /**
     * 检查行目标触发情况
     *
     * @param currentGuideLine 当前笔画指引
     * @param rating           当前行评级
     * @return 是否触发目标
     */
    public final boolean checkGoalLineTriggered(GuideStroke currentGuideLine, int rating) {
        GameBaseData.ModelGameMode gameMode = gameData.baseData.gameMode;
        // Goals count only in challenge mode with line goals, and only for a guide stroke with a
        // nonzero type that has parents.
        if (gameMode != null && gameMode.isChallengeMode() && gameMode.lineGoals != null) {
            if (currentGuideLine != null && currentGuideLine.getType() != 0 && !currentGuideLine.hasNoParents()) {
                if (currentGuideLine.hasModelLines()) { //group line
                    if (L.isEnable()) L.i(TAG, "checkGoalLineTriggered........is group line");
                    // A group is checked on its last line: the first goal of the group's type
                    // decides, and every line in the group must reach its minimum rating, using
                    // ratings stored when each line was scored.
                    if (currentGuideLine.isComboEnabled()) { //组内最后一行
                        if (L.isEnable())
                            L.i(TAG, "checkGoalLineTriggered........group end line, check whether the goal has been achieved");
                        List<GameBaseData.ModelLineGoal> goals = gameData.baseData.gameMode.lineGoals;
                        ArrayList<GameData.ModelLine> lines = currentGuideLine.getModelLines();
                        for (GameBaseData.ModelLineGoal goal : goals) {
                            if (goal.lineType == currentGuideLine.getType()) {
                                for (GameData.ModelLine line : lines) {
                                    if (line.strokeRating < goal.minRating) {
                                        if (L.isEnable())
                                            L.i(TAG, "checkGoalLineTriggered........goals not achieved");
                                        return false;
                                    }
                                }
                                if (L.isEnable()) L.i(TAG, "checkGoalLineTriggered........goals achieved");
                                // goalCounts keeps a running total per type: a met goal adds the
                                // stroke's deduction to what is already there.
                                int deductionSize = goalCounts.get(currentGuideLine.getType());
                                goalCounts.put(currentGuideLine.getType(), deductionSize + currentGuideLine.getDeduction());
                                mainView.updateGoalsViewInChallengeMode(goalCounts);
                                return true;
                            }
                        }
                    }
                } else { // not group line
                    // A single stroke is checked once its key group is complete; unlike the group
                    // case, a goal of the right type with too high a minimum is skipped and a
                    // later goal of that type may still match.
                    if (currentGuideLine.isKeyGroupComplete()) {
                        if (L.isEnable())
                            L.i(TAG, "checkGoalLineTriggered........not group line");
                        List<GameBaseData.ModelLineGoal> goals = gameData.baseData.gameMode.lineGoals;
                        for (GameBaseData.ModelLineGoal goal : goals) {
                            if (goal.lineType == currentGuideLine.getType() && rating >= goal.minRating) {
                                int deductionSize = goalCounts.get(currentGuideLine.getType());
                                goalCounts.put(currentGuideLine.getType(), deductionSize + currentGuideLine.getDeduction());
                                mainView.updateGoalsViewInChallengeMode(goalCounts);
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
    public final void checkKeyPointsTriggered(GuideStroke currentGuideLine) {
        if (currentGuideLine != null && !currentGuideLine.hasNoParents()) {
            // Each missed key point costs 10 blood, while hit ones add to the streak, the ink and
            // the coins. With 5 points and 3 hit, blood drops 20, the streak grows by 3 and
            // maxStreak records it before the miss resets the streak to 0.
            int sizeTotal = currentGuideLine.getTotalKeyPointSize();
            int sizeTriggered = currentGuideLine.getTriggeredCount();
            L.i(TAG, "checkKeyPointIsTriggeredAll....... keyPoint triggered:" + sizeTriggered + "/" + sizeTotal);
            int deduction = sizeTotal - sizeTriggered;
            blood -= deduction * 10;
            keyPointStreak += sizeTriggered;
            keyPoints += sizeTriggered;
            gameData.coinAdded += sizeTriggered;
            maxStreak = Math.max(maxStreak, keyPointStreak);
            gameData.combo = maxStreak;
            if (sizeTotal != sizeTriggered) {
                keyPointStreak = 0;
            }
        }
    }

    /**
     * clearOutline also removes the large outline startGame set as the background.
     */
    public void resetWriting(boolean clearOutline) {
        mainView.handWriteView.reset();
        if (clearOutline) {
            strokeView.setBackground(null);
        }
    }

    private final String TAG = "GameCalculator";

    /**
     * 计算器状态变化
     *
     * @param complete  关卡是否结束
     * @param comeState 当前行状态 1-准备接收笔画 2-本行笔画开始显示 3-笔画显示完成
     */
    public final void onStrokeStateChanged(boolean complete, GameData.ModelWord modelWord, GameData.ModelLine modelLine, int comeState) {
        // complete comes only from the end-of-level path in onTimeUpdate; it closes writing and
        // scores the line as a word end, so the word image is saved.
        strokeComplete = complete;
        if (complete) {
            if (L.isEnable())
                L.i(TAG, "onReceiveStrokeStateChangedEvent...complete:" + true + ", wordIndex" + modelWord.baseWord.wordIndex + ", lineIndex:" + modelLine.baseLine.lineIndex);
            isWriting = false;
            onStrokeComplete(true, modelWord, modelLine, true);
        } else {
            isWriting = true;
            if (modelWord.baseWord.wordIndex != lastWordIndex) {
                lastWordIndex = modelWord.baseWord.wordIndex;
                applyBrush(modelWord);
            }
            switch (comeState) {
                case 1:
                    if (L.isEnable())
                        L.i(TAG, "onReceiveStrokeStateChangedEvent...comeState:1" + ", complete:" + false + ", wordIndex" + modelWord.baseWord.wordIndex + ", lineIndex:" + modelLine.baseLine.lineIndex);
                    // State 1 shows the outline guide and opens writing ahead of the line's start.
                    showStrokeGuide(modelLine);
                    mainView.handWriteView.setWriteEnable(true);
                    mainView.guideView.setWriteEnabled(true);
                    break;
                case 2:
                    if (L.isEnable())
                        L.i(TAG, "onReceiveStrokeStateChangedEvent...comeState:2" + ", complete:" + false + ", wordIndex" + modelWord.baseWord.wordIndex + ", lineIndex:" + modelLine.baseLine.lineIndex);
                    mainView.guideView.onLineComing(modelWord, modelLine);
                    break;
                case 3:
                    boolean wordEnd = modelLine.baseLine.lineIndex == modelWord.lines.size() - 1;
                    if (L.isEnable())
                        L.i(TAG, "onReceiveStrokeStateChangedEvent...comeState:3" + ", complete:" + false + ", wordIndex" + modelWord.baseWord.wordIndex + ", lineIndex:" + modelLine.baseLine.lineIndex + ", wordEnd:" + wordEnd);
                    // Scores here only if the listener has not already scored the line early.
                    if (!modelLine.isCalculated) {
                        modelLine.isCalculated = true;
                        onStrokeComplete(false, modelWord, modelLine, wordEnd);
                    }
                    // After a word's last line the word bitmap is cleared for the next word;
                    // saveWrittenImage already copied it during onStrokeComplete.
                    if (wordEnd) {
                        wordCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
                        writeWordView.postInvalidate();
                        mainView.gameTopView.getWordView().postInvalidate();
                    }
                    // The handwriting view is cleared after every closed line, so the next line
                    // starts blank.
                    mainView.handWriteView.reset();
                    break;
            }
        }
    }

    public final void showStrokeGuide(GameData.ModelLine modelLine) {
        if (!modelLine.baseLine.isHideStrokeGuide()) {
            // outlineBitmap is attached to strokeView once. Later outlines are decoded into it
            // where possible; a replacement bitmap is attached in its place.
            if (strokeView.getDrawable() == null) {
                strokeView.post(new Runnable() {
                    @Override
                    public void run() {
                        strokeView.setImageBitmap(outlineBitmap);
                    }
                });
            }
            final Bitmap decoded = BitmapFileUtil.decodeBitmapReuse(modelLine.baseLine.outlineImagePath, outlineBitmap);
            if (decoded != null && decoded != outlineBitmap) {
                outlineBitmap = decoded;
                outlineCanvas = new Canvas(decoded);
                strokeView.post(() -> strokeView.setImageBitmap(decoded));
            }
            // postInvalidate is used because this runs on calcThread, not the UI thread.
            strokeView.postInvalidate();
        } else {
            // With the guide hidden for this line, the previous outline is wiped so no guide
            // shows.
            outlineCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
            strokeView.postInvalidate();
        }
    }

    public final void onStrokeComplete(boolean complete, GameData.ModelWord word, GameData.ModelLine line, boolean lastInWord) {
        if (L.isEnable()) L.i(TAG, "onStrokeComplete.....wordEnd:" + lastInWord + ", complete:" + complete);
        // Writing closes first so no further strokes reach the line while it is scored.
        mainView.handWriteView.setWriteEnable(false);
        mainView.guideView.setWriteEnabled(false);
        mainView.guideView.onLineGone();
        GuideStroke currentGuideLine = mainView.guideView.getCurrentGuideLine();
        // Key points are settled before the blood check, so missed points can end the level on
        // this line.
        checkKeyPointsTriggered(currentGuideLine);
        ensureWordBitmap();
        // At zero blood the line is not drawn, scored or saved, and the stored leftovers for the
        // next level stay unchanged.
        if (blood <= 0) {
            mainView.onBloodCallback(blood, false);
            return;
        }
        Bitmap writeBitmap = mainView.handWriteView.getWriteBitmap();
        // The line's writing is drawn over the word's earlier lines at the same origin, building
        // up the whole word.
        wordCanvas.drawBitmap(writeBitmap, 0, 0, null);
        writeWordView.postInvalidate();
        mainView.gameTopView.getWordView().postInvalidate();

        outlineCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        strokeView.postInvalidate();

        if (lastInWord) {
            saveWrittenImage(word, wordBitmap);
        }
        mainView.onBloodCallback(blood, false);

        // When keyPoints reach maxCombo, the ink plate shows and the excess carries over. For
        // example, 205 with maxCombo 200 leaves 5. gameEnding is set only when the level is
        // complete and the plate is full.
        // the novice guide fills the ink plate with the level's second line, which its tips on ink come before
        if (guideMode && line.baseLine.startTime == gameData.secondLineStartTime) keyPoints = Math.max(keyPoints, maxCombo);
        boolean hasInkPlateFull = keyPoints >= maxCombo;
        gameEnding = complete && hasInkPlateFull;
        boolean isWordEnd = complete && !hasInkPlateFull;
        calculateScore(word, line, isWordEnd);

        // Goals are checked after calculateScore because they read the strokeRating it sets.
        boolean goalsAchieved = checkGoalLineTriggered(currentGuideLine, line.strokeRating);
        if (QsHelper.isDebug()) {
            showDebugInfo(line, currentGuideLine, goalsAchieved);
        }

        if (hasInkPlateFull) {
            // onInkPlateShow receives the ink left after the subtraction.
            keyPoints -= maxCombo;
            mainView.onInkPlateShow(6000, lineScoreTotal + extraScore, blood, 100, keyPoints);
        }

        // Only a completed level stores ink and blood for startGame to restore on the next one.
        if (complete) {
            gameData.keyPointBeLeft = keyPoints;
            gameData.bloodBeLeft = blood;
        }
    }

    public final void showDebugInfo(GameData.ModelLine line, GuideStroke currentGuideLine, boolean goalsAchieved) {
        // Does nothing without a debug text view or a guide stroke; the text is set on the view's
        // own thread through post.
        if (mainView.debugTextView == null || currentGuideLine == null) return;
        final String text = "关卡时间/音乐时间：" + gameData.baseData.challengeTimeMillis + "/" + mainView.getMusicDuration() +
            "\n类型：" + currentGuideLine.describe(goalsAchieved) +
            "\n单笔原始得分：" + line.originalScore +
            "\n金币：" + gameData.coinAdded +
            "\n最大连击：" + gameData.combo +
            "\n磨盘触发：" + keyPoints + "/" + maxCombo;
        mainView.debugTextView.post(new Runnable() {
            @Override
            public void run() {
                mainView.debugTextView.setText(text);
            }
        });
    }

    @Override
    public void release() {
        try {
            // Quitting drops any stroke messages still queued, and the one being handled is
            // waited for. The bitmaps recycled below cannot be drawn afterwards.
            if (null != calcThread) {
                calcThread.quit();
                try {
                    calcThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // After the thread stops, the handwriting view is released and each bitmap recycled;
            // an exception is printed and the remaining steps are skipped.
            mainView.handWriteView.release();
            if (null != scoreBitmap) {
                scoreBitmap.recycle();
            }
            if (null != wordBitmap) {
                wordBitmap.recycle();
            }
            if (null != imageBitmap) {
                imageBitmap.recycle();
            }
            if (null != outlineBitmap) {
                outlineBitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void ensureWordBitmap() {
        // The bitmap is rebuilt only when its width differs from the handwriting view's and the
        // view has a positive size. Before layout both widths are 0, so a later call creates it; a
        // rebuilt bitmap starts blank, and a height change alone is not noticed.
        int width = wordBitmap == null ? 0 : wordBitmap.getWidth();
        if (width == mainView.handWriteView.getWidth()) return;
        if ((width = mainView.handWriteView.getWidth()) > 0 && (mainView.handWriteView.getHeight()) > 0) {
            wordBitmap = Bitmap.createBitmap(width, mainView.handWriteView.getHeight(), Bitmap.Config.ARGB_8888);
            wordCanvas.setBitmap(wordBitmap);
            // Both word views get the new bitmap on the UI thread, since this may run on
            // calcThread.
            writeWordView.post(new Runnable() {
                @Override
                public void run() {
                    writeWordView.setImageBitmap(wordBitmap);
                    mainView.gameTopView.getWordView().setImageBitmap(wordBitmap);
                }
            });
        }
    }

    public void updateInkPlate(boolean isFinish) {
        // On finish the bonus total is stored and a zero-sized final step is reported, full blood
        // choosing the score display and less the blood display; the game ends only if gameEnding
        // was set.
        if (isFinish) {
            gameData.extraScore = extraScore;
            if (blood == 100) {
                mainView.onInkPlateScoreAdded(maxStreak, 0, lineScoreTotal + extraScore, gameData.maxScore, true);
            } else {
                mainView.onInkPlateBloodAdded(0, blood, 100, true);
            }
            if (gameEnding) {
                mainView.onGameEnd();
            }
        } else {
            // Each step gives 10 to 20 inclusive, since nextInt(11) yields 0 to 10. Full blood
            // turns it into extra score; otherwise it heals, capped at 100, so 95 plus 12 gives
            // 100.
            int randomInt = random.nextInt(11) + 10;
            if (blood == 100) {
                extraScore += randomInt;
                mainView.onInkPlateScoreAdded(maxStreak, randomInt, lineScoreTotal + extraScore, gameData.maxScore, false);
            } else {
                blood += randomInt;
                if (blood>= 100){
                    blood = 100;
                }
                mainView.onInkPlateBloodAdded(randomInt, blood, 100, false);
            }
        }
    }

    public final void saveWrittenImage(GameData.ModelWord word, final Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        final String path = FontCharacterInfo.getWritenChallengeImage(gameData.baseData.levelId, word.baseWord.copyIndex, true);
        // The copy is taken on the calling thread, so the word canvas can be cleared right
        // afterwards without changing the saved image.
        final Bitmap snapshot = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        QsThreadPollHelper.runOnWorkThread(() -> {
            try {
                Bitmap dest = snapshot;
                // Only the width is compared; any other size is scaled to 500 by 500 without
                // filtering.
                if (dest.getWidth() != 500) {
                    dest = Bitmap.createScaledBitmap(dest, 500, 500, false);
                }
                BitmapFileUtil.saveBitmapPng(dest, path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public final int getStrokeRating(int score) {
        // Raw score bands: 0 gives 0, 1 to 59 gives 1, 60 to 79 gives 2, 80 to 89 gives 3, and 90
        // or more gives 4; a negative score also falls through to 4.
        if (score == 0) {
            return 0;
        }
        if (score > 0 && score < 60) {
            return 1;
        }
        if (score >= 60 && score < 80) {
            return 2;
        }
        if (score >= 80 && score < 90) {
            return 3;
        }
        return 4;
    }
}
