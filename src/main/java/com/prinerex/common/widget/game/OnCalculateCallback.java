package com.prinerex.common.widget.game;

import android.graphics.Bitmap;
import android.util.SparseIntArray;

/**
 * What the game's calculator tells the game screen as the play goes: touches, the time of the
 * strokes, scores, blood, the goals of the mode, the ink plate between characters and the end.
 */
public interface OnCalculateCallback {
    void onTouchEvent(int action, float x, float y);

    void updateGoalsViewInLiveMode(int remainSecond, int totalSecond);

    void updateGoalsViewInChallengeMode(SparseIntArray array);

    void onStrokeTranslate(int timeMillis, int progress, int total, int sent);

    void onScoreCallback(boolean isLastWord, GameData.ModelWord modelWord, int ratio, int totalScore, Bitmap writeBitmap,
                         int allScore, int maxKeyPoint, int ink_skip);

    void onBloodCallback(int blood, boolean shock);

    void onInkPlateShow(int showDuration, int maxInkSkip, int accrueScore, int accrueKeyPoint, int accrueInkSkip);

    void onInkPlateScoreAdded(int dragonScore, int maxScore, int maxKeyPoint, int ink_skip, boolean isGameEnd);

    void onInkPlateBloodAdded(int maxInkSkip, int addBlood, int inkSkip, boolean isGameEnd);

    void onGameEnd();
}
