package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.widget.FrameLayout;

import com.prinerex.common.http.model.resp.ModelBookCopyUserList;

import java.util.List;

/**
 * The goals panel of the game screen, one kind for each play mode (ranking, challenge goals, live
 * countdown, coins). The game screen tells it what happens; each kind shows what its mode counts
 * and leaves the rest.
 */
public abstract class GameGoalsViewParent extends FrameLayout {

    public GameGoalsViewParent(Context context) {
        super(context);
    }

    public GameGoalsViewParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameGoalsViewParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void resetView();

    public void setTypeface(Typeface typeface) {
    }

    public void release() {
    }

    /** Whether the play reached what the mode asks; a mode without goals is passed by playing to the end. */
    public boolean isChallengeSuccess() {
        return true;
    }

    public void setData(List<ModelBookCopyUserList.CopiesModel> rankingInfo) {
    }

    public void setCurrentUserScore(int score, int total) {
    }

    public void setCurrentUserCoin(int coin) {
    }

    public void setCountDownInLiveMode(int countDownSeconds, int current) {
    }

    public void setTotalCoinInCoinMode(int total) {
    }

    public void setGoalsInChallengeMode(List<GameBaseData.ModelLineGoal> goals) {
    }

    public void updateGoalsInChallengeMode(SparseIntArray array) {
    }
}
