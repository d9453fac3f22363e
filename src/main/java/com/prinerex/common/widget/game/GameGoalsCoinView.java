/*
 * Shows coin progress as "current/total" for coin mode. setTotalCoinInCoinMode stores the total
 * and resets the current count to 0, and later updates reuse that total: with a total of 30 and 12
 * coins the text reads "12/30". Until a total is set, it stays 0 and the text reads "x/0".
 */
package com.prinerex.common.widget.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;

public class GameGoalsCoinView extends GameGoalsViewParent {

    private TextView tv_score;
    private int totalCoin;

    public GameGoalsCoinView(@NonNull Context context) {
        super(context);
        init();
    }

    public GameGoalsCoinView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameGoalsCoinView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.view_game_goals_coin, this);
        tv_score = (TextView) view.findViewById(R.id.tv_score);
    }

    @Override
    public void resetView() {
        // Only the current count returns to 0; the stored total is kept.
        setCurrentUserCoin(0);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        if (typeface != null) {
            tv_score.setTypeface(typeface);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void setTotalCoinInCoinMode(int total) {
        this.totalCoin = total;
        setCurrentUserCoin(0);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void setCurrentUserCoin(int coin) {
        tv_score.setText(coin + "/" + totalCoin);
    }
}
