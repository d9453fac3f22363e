package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prinerex.R;

/**
 * The moment before a game's music starts: the brush of the level is taken up (the listener is
 * told, to set it on the writing view), then a countdown of three seconds runs, and at its end the
 * view goes and the listener is told to start. A pause stops the countdown; it starts again from
 * three.
 */
public class GamePenSettingView extends FrameLayout {

    public interface PenSettingListener {
        void onChanged();

        void onComplete();
    }

    private static final int COUNT_DOWN = 3;
    private final TextView countView;
    private PenSettingListener listener;
    private int count;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            count--;
            if (count > 0) {
                countView.setText(getContext().getString(R.string.game_pen_setting_count_down, count));
                postDelayed(this, 1000);
            } else {
                setVisibility(View.GONE);
                if (listener != null) listener.onComplete();
            }
        }
    };

    public GamePenSettingView(Context context) {
        this(context, null);
    }

    public GamePenSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GamePenSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.parseColor("#99000000"));
        countView = new TextView(context);
        countView.setTextColor(Color.WHITE);
        countView.setTextSize(48);
        countView.setGravity(Gravity.CENTER);
        addView(countView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setClickable(true);
    }

    public void setListener(PenSettingListener listener) {
        this.listener = listener;
    }

    /** The level to play; its first character's brush is the one taken up. */
    public void setData(GameData data) {
        countView.setText("");
    }

    /** Shows the view and takes up the brush; the countdown starts at once when countDown is set. */
    public void start(boolean countDown) {
        setVisibility(View.VISIBLE);
        countView.setText("");
        if (listener != null) listener.onChanged();
        if (countDown) startCountDown();
    }

    public void startCountDown() {
        removeCallbacks(tick);
        count = COUNT_DOWN + 1;
        tick.run();
    }

    public void stopCountDown() {
        removeCallbacks(tick);
        countView.setText("");
    }

    public void release() {
        removeCallbacks(tick);
        listener = null;
    }
}
