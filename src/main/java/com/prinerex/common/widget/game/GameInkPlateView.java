package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;

import game.calculator.GameCalculator;

/**
 * The ink plate that comes between characters of a game: for the time it is shown, each tap on it
 * asks the calculator for a bonus (score at full blood, else blood); when the time is over the
 * calculator settles it. It shows the score and blood as they grow, and a tip at first.
 */
public class GameInkPlateView extends FrameLayout {
    private static final long TIPS_MILLIS = 1000;
    private final TextView tipsView;
    private final TextView scoreView;
    private final TextView bloodView;
    private GameCalculator calculator;
    private boolean showing;
    private boolean paused;
    private long remainingMillis;
    private long resumedAt;
    private long shownAt;

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            if (!showing) return;
            showing = false;
            setVisibility(View.GONE);
            if (calculator != null) calculator.updateInkPlate(true);
        }
    };

    public GameInkPlateView(Context context) {
        this(context, null);
    }

    public GameInkPlateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameInkPlateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.parseColor("#99000000"));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        tipsView = text(context, column, 18);
        tipsView.setText(R.string.game_ink_plate_tips);
        scoreView = text(context, column, 24);
        bloodView = text(context, column, 18);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            if (showing && !paused && calculator != null) calculator.updateInkPlate(false);
        });
        setVisibility(View.GONE);
    }

    private static TextView text(Context context, LinearLayout parent, int sp) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        parent.addView(view);
        return view;
    }

    public void setCalculator(GameCalculator calculator) {
        this.calculator = calculator;
    }

    /**
     * Shows the plate for showDuration ms, with the blood and score so far; iconLocation is where
     * the ink icon is, that the plate comes from.
     */
    public void show(int showDuration, int score, int maxScore, int blood, int keyPoint, int[] iconLocation) {
        showing = true;
        paused = false;
        shownAt = SystemClock.uptimeMillis();
        remainingMillis = showDuration;
        resumedAt = shownAt;
        scoreView.setText(String.valueOf(score));
        bloodView.setText(String.valueOf(blood));
        tipsView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        removeCallbacks(finish);
        postDelayed(finish, showDuration);
    }

    public boolean isShowing() {
        return showing;
    }

    /** The tip shows for the first moment of the plate; a pause is not taken then. */
    public boolean isTipsViewShowing() {
        return showing && SystemClock.uptimeMillis() - shownAt < TIPS_MILLIS;
    }

    public void pause() {
        if (!showing || paused) return;
        paused = true;
        remainingMillis -= SystemClock.uptimeMillis() - resumedAt;
        removeCallbacks(finish);
    }

    public void resume() {
        if (!showing || !paused) return;
        paused = false;
        resumedAt = SystemClock.uptimeMillis();
        postDelayed(finish, Math.max(0, remainingMillis));
    }

    /** A bonus in score: the bonus and the score now. */
    public void updateScore(int addScore, int score) {
        tipsView.setVisibility(View.GONE);
        scoreView.setText(String.valueOf(score));
        if (addScore > 0) bloodView.setText(getContext().getString(R.string.game_ink_plate_score, addScore));
    }

    /** A bonus in blood: the bonus and the blood now. */
    public void updateBlood(int addBlood, int blood) {
        tipsView.setVisibility(View.GONE);
        bloodView.setText(String.valueOf(blood));
        if (addBlood > 0) bloodView.append(" " + getContext().getString(R.string.game_ink_plate_score, addBlood));
    }
}
