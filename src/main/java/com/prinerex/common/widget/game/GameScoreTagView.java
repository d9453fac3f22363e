/*
 * Shows a rating word over the word for 800 ms, in a colour picked by the rating. A new rating
 * replaces the shown one and restarts the hide timer.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.prinerex.R;

/**
 * The word a stroke's rating earns (0 missed, 1 to 4 from poor to perfect), shown a moment over
 * the word, each in its own colour.
 */
public class GameScoreTagView extends AppCompatTextView {
    /**
     * TAGS and COLORS are read at the same index, so both must keep five entries in the same
     * order.
     */
    private static final int[] TAGS = {R.string.game_score_tag_0, R.string.game_score_tag_1, R.string.game_score_tag_2,
            R.string.game_score_tag_3, R.string.game_score_tag_4};
    private static final int[] COLORS = {0xFF9E9E9E, 0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFC410};
    /**
     * INVISIBLE rather than GONE keeps the tag's space, so the layout does not shift as it hides.
     */
    private final Runnable hide = () -> setVisibility(View.INVISIBLE);

    public GameScoreTagView(Context context) {
        this(context, null);
    }

    public GameScoreTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameScoreTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setShadowLayer(2, 1, 1, Color.BLACK);
        setVisibility(View.INVISIBLE);
    }

    public void showTagByScore(int rating) {
        // Out-of-range ratings are clamped rather than thrown: 7 shows tag 4, and −1 shows tag 0.
        int index = Math.max(0, Math.min(TAGS.length - 1, rating));
        setText(TAGS[index]);
        setTextColor(COLORS[index]);
        setVisibility(View.VISIBLE);
        // Dropping the pending hide makes a tag shown within 800 ms of the last one stay its full
        // time.
        removeCallbacks(hide);
        postDelayed(hide, 800);
    }
}
