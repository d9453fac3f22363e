/*
 * Shows up to three stroke goals for challenge mode, plus a coin count. setGoalsInChallengeMode
 * hides all three slots, then builds one GoalItem per goal; each item binds the slot matching its
 * index and makes it visible. updateGoalsInChallengeMode turns the done counts into remaining
 * counts on the matching items. The label text is the only state: a goal counts as passed exactly
 * when its label reads "√", and isChallengeSuccess checks every item.
 */
package com.prinerex.common.widget.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import java.util.ArrayList;
import java.util.List;

public class GameGoalsChallengeView extends GameGoalsViewParent {

    private TextView tv_coin;
    private ArrayList<GoalItem> goalsItems;
    private View rootView;

    public GameGoalsChallengeView(@NonNull Context context) {
        super(context);
        init();
    }

    public GameGoalsChallengeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameGoalsChallengeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        rootView = inflate(getContext(), R.layout.view_game_goals_challenge, this);
        tv_coin = (TextView) rootView.findViewById(R.id.tv_coin);
        goalsItems = new ArrayList<>();
        // Debug builds only: a tap toasts the line types of the current goals, joined by "-".
        if (QsHelper.isDebug()) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (goalsItems != null) {
                        StringBuilder sb = new StringBuilder("笔划类型:");
                        for (GoalItem item : goalsItems) {
                            sb.append(item.getLineType());
                            sb.append("-");
                        }
                        // Drops the trailing "-" left by the loop.
                        QsToast.show(sb.substring(0, sb.length() - 1));
                    }
                }
            });
        }
    }

    @Override
    public boolean isChallengeSuccess() {
        // With no goals the loop never runs, so an empty goal list counts as success.
        for (GoalItem item : goalsItems) {
            if (!item.isPassed()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void resetView() {
        // Returns the coin count to 0 and restores each goal label to its full required count.
        tv_coin.setText("0");
        for (GoalItem item : goalsItems) {
            item.reset();
        }
    }

    @Override
    public void setTypeface(final Typeface typeface) {
        if (typeface != null) {
            if (goalsItems != null) {
                for (GoalItem item : goalsItems) {
                    item.setTypeface(typeface);
                }
            }
            tv_coin.setTypeface(typeface);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void setGoalsInChallengeMode(List<GameBaseData.ModelLineGoal> goals) {
        goalsItems.clear();
        // All three slots are hidden first, so slots without a goal stay hidden.
        rootView.findViewById(R.id.vg_0).setVisibility(View.GONE);
        rootView.findViewById(R.id.vg_1).setVisibility(View.GONE);
        rootView.findViewById(R.id.vg_2).setVisibility(View.GONE);
        // Goals must be non-null. Indexes 2 and above all bind to the third slot.
        for (int i = 0; i < goals.size(); i++) {
            GameBaseData.ModelLineGoal goal = goals.get(i);
            if (L.isEnable()) L.i("ChallengeGoalsChallengeView", "setGoalsInChallengeMode..." + goal.toString());
            GoalItem item = new GoalItem(i, goal, rootView);
            goalsItems.add(item);
        }
    }

    @Override
    public void setCurrentUserCoin(int coin) {
        tv_coin.setText(String.valueOf(coin));
    }

    @Override
    public void updateGoalsInChallengeMode(SparseIntArray array) {
        // Keys are line types and values are strokes already done. A type with no matching goal is
        // ignored, and only the first goal of that type is updated.
        int size = array.size();
        for (int i = 0; i < size; i++) {
            int type = array.keyAt(i);
            int current = array.get(type);
            for (GoalItem item : goalsItems) {
                if (item.getLineType() == type) {
                    // Converts done to remaining. With lineCount 5, a value of 3 shows "X2". A
                    // value of 5 or more shows "√", which marks the goal passed.
                    item.applyCount(item.lineGoal.lineCount - current);
                    break;
                }
            }
        }
    }

    public class GoalItem {
        public final TextView countView;
        public GameBaseData.ModelLineGoal lineGoal;

        @SuppressLint("SetTextI18n")
        public final void showCount(int count) {
            if (count > 0) {
                countView.setText("X" + count);
            } else {
                countView.setText("√");
            }
        }

        public GoalItem(int index, GameBaseData.ModelLineGoal goal, View rootView) {
            this.lineGoal = goal;
            int vgId;
            int tvCountId;
            int ivStrokeId;
            int ivTagId;
            switch (index) {
                case 0:
                    vgId = R.id.vg_0;
                    tvCountId = R.id.tv_count_0;
                    ivStrokeId = R.id.iv_stroke_0;
                    ivTagId = R.id.iv_tag_0;
                    break;
                case 1:
                    vgId = R.id.vg_1;
                    tvCountId = R.id.tv_count_1;
                    ivStrokeId = R.id.iv_stroke_1;
                    ivTagId = R.id.iv_tag_1;
                    break;
                default:
                    vgId = R.id.vg_2;
                    tvCountId = R.id.tv_count_2;
                    ivStrokeId = R.id.iv_stroke_2;
                    ivTagId = R.id.iv_tag_2;
                    break;
            }
            this.countView = (TextView) rootView.findViewById(tvCountId);
            ViewGroup vg = (ViewGroup) rootView.findViewById(vgId);
            ImageView ivStroke = (ImageView) rootView.findViewById(ivStrokeId);
            ImageView ivTag = (ImageView) rootView.findViewById(ivTagId);
            vg.setVisibility(View.VISIBLE);
            // Ratings 2, 3 and 4 pick matching background and tag images; any other value keeps
            // the layout's defaults.
            switch (goal.minRating) {
                case 2:
                    ivStroke.setBackgroundResource(R.mipmap.bg_challenge_goals_np);
                    ivTag.setImageResource(R.mipmap.ic_challenge_goals_np);
                    break;
                case 3:
                    ivStroke.setBackgroundResource(R.mipmap.bg_challenge_goals_mp);
                    ivTag.setImageResource(R.mipmap.ic_challenge_goals_mp);
                    break;
                case 4:
                    ivStroke.setBackgroundResource(R.mipmap.bg_challenge_goals_sp);
                    ivTag.setImageResource(R.mipmap.ic_challenge_goals_sp);
                    break;
            }
            // The stroke picture is decoded from the file on the calling thread. If decoding
            // fails, the image stays as it was.
            if (!TextUtils.isEmpty(goal.lineTypePicPath)) {
                Bitmap bitmap = BitmapFactory.decodeFile(goal.lineTypePicPath);
                if (bitmap != null) ivStroke.setImageBitmap(bitmap);
            }
            bindGoal(goal);
        }

        @SuppressLint("SetTextI18n")
        public void bindGoal(GameBaseData.ModelLineGoal lineGoal) {
            // A goal that needs no strokes starts out already passed.
            if (lineGoal.lineCount > 0) {
                countView.setText("X" + lineGoal.lineCount);
            } else {
                countView.setText("√");
            }
        }

        public void setTypeface(Typeface typeface) {
            this.countView.setTypeface(typeface);
        }

        public void reset() {
            bindGoal(lineGoal);
        }

        public boolean isPassed() {
            // Relies on showCount and bindGoal writing exactly "√", since the label text is the
            // only record of success.
            return "√".equals(countView.getText().toString());
        }

        public void applyCount(int count) {
            showCount(count);
        }

        public int getLineType() {
            return lineGoal.lineType;
        }
    }
}
