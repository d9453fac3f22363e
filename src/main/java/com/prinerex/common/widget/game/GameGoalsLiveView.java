/*
 * Live-mode header showing the coin count, the remaining seconds, and a lightning ball that
 * receives the countdown and the release call.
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
import com.garletix.qsbase.common.log.L;

public class GameGoalsLiveView extends GameGoalsViewParent {
    private TextView                tv_coin, tv_count_down;
    private GameLiveLightningBall   lightning_ball;

    public GameGoalsLiveView(@NonNull Context context) {
        super(context);
        init();
    }

    public GameGoalsLiveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameGoalsLiveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Clipping is turned off so children may draw outside their bounds.
        setClipChildren(false);
        setClipToPadding(false);
        View view = inflate(getContext(), R.layout.view_game_goals_live, this);
        tv_coin = (TextView) view.findViewById(R.id.tv_coin);
        tv_count_down = (TextView) view.findViewById(R.id.tv_count_down);
        lightning_ball = (GameLiveLightningBall) view.findViewById(R.id.lightning_ball);
    }

    @Override
    public void resetView() {
        // Only the coin text is reset. The countdown text and the ball keep their last values
        // until setCountDownInLiveMode runs again.
        tv_coin.setText("0");
    }

    @Override
    public void setTypeface(Typeface typeface) {
        if (typeface != null) {
            tv_coin.setTypeface(typeface);
            tv_count_down.setTypeface(typeface);
        }
    }

    @Override
    public void release() {
        // The ball holds its own resources, so release must be forwarded to it when this view is
        // done.
        lightning_ball.release();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setCountDownInLiveMode(int countDownSeconds, int current) {
        if (L.isEnable())
            L.i("ChallengeGoalsLiveView", "setCountDownInLiveMode......." + current + "/" + countDownSeconds);
        // Shows only the remaining seconds, such as "7s"; the total duration goes to the ball
        // alone.
        tv_count_down.setText(current + "s");
        lightning_ball.setCountDown(countDownSeconds, current);
    }

    @Override
    public void setCurrentUserCoin(int coin) {
        tv_coin.setText(String.valueOf(coin));
    }

}
