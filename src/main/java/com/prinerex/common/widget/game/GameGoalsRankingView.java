/*
 * Shows the player's score and the place it would take among the ranking list given by setData.
 * The rank starts at 1 and rises by one for each listed copy with a strictly higher score, so a
 * tied score shares the better place. Only the score text takes the game's typeface.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;

import java.util.List;

/**
 * The goals panel of a ranking play: the player's score and the place it would take among the
 * best copies of the level.
 */
public class GameGoalsRankingView extends GameGoalsViewParent {
    private TextView tv_score;
    private TextView tv_rank;
    private List<ModelBookCopyUserList.CopiesModel> mRankingInfo;

    public GameGoalsRankingView(Context context) {
        super(context);
        init();
    }

    public GameGoalsRankingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameGoalsRankingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.view_game_goals_ranking, this);
        tv_score = (TextView) view.findViewById(R.id.tv_score);
        tv_rank = (TextView) view.findViewById(R.id.tv_rank);
        // Shows a score of 0 straight away; with no ranking set yet, the rank reads 1.
        resetView();
    }

    @Override
    public void resetView() {
        setCurrentUserScore(0, 0);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        tv_score.setTypeface(typeface);
    }

    @Override
    public void setData(List<ModelBookCopyUserList.CopiesModel> rankingInfo) {
        // The list is only stored; the shown rank changes at the next setCurrentUserScore.
        mRankingInfo = rankingInfo;
    }

    @Override
    public void setCurrentUserScore(int score, int total) {
        tv_score.setText(String.valueOf(score));
        // For example, with listed scores 95, 90, 90 and 80 and a score of 90, only 95 is higher,
        // so the rank is 2. total is not used, and null entries are skipped.
        int rank = 1;
        if (mRankingInfo != null) {
            for (ModelBookCopyUserList.CopiesModel model : mRankingInfo) {
                if (model != null && model.score > score) rank++;
            }
        }
        tv_rank.setText(getContext().getString(R.string.game_goals_ranking_rank, rank));
    }
}
