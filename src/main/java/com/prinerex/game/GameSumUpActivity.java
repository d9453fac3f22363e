/*
 * Shows a summary after a whole challenge, reading the shared data held by GameChallengeManager.
 * The screen closes at once when there is no data or no games. Otherwise it shows the category,
 * task, difficulty label with the game count, a title image chosen by whether every game was
 * completed, and the stars and coins summed over all games. Destroying the screen releases the
 * manager, and tapping close finishes it.
 */
package com.prinerex.game;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.widget.game.GameData;
import com.prinerex.common.widget.level.LevelData;
import com.prinerex.game.model.GameChallengeData;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import i.d.game.GameChallengeManager;
import i.d.game.GameSumUpClickListener;

import java.util.ArrayList;

public class GameSumUpActivity extends BaseActivity {

    @Bind(R.id.iv_top_title)
    public ImageView iv_top_title;
    @Bind(R.id.tv_category_name)
    public TextView tv_category_name;
    @Bind(R.id.tv_task_name)
    public TextView tv_task_name;
    @Bind(R.id.tv_level_name)
    public TextView tv_level_name;
    @Bind(R.id.tv_star)
    public TextView tv_star;
    @Bind(R.id.tv_coin)
    public TextView tv_coin;

    @Override
    public int layoutId() {
        return R.layout.activity_game_sum_up;
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public int loadingLayoutId() {
        return R.layout.game_loading_view;
    }

    @Override
    public int errorLayoutId() {
        return R.layout.game_error_view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.mipmap.bg_game_success);
        // Null data means there is nothing to summarise, so the activity finishes before any view
        // is touched.
        GameChallengeData data = GameChallengeManager.getInstance().getChallengeData();
        if (data == null) {
            activityFinish();
            return;
        }
        ArrayList<GameData> gameDataList = data.gameDataList;
        // gameDataList is assumed non-null; an empty list also finishes the screen.
        if (gameDataList.isEmpty()) {
            activityFinish();
            return;
        }

        boolean challengeCompleteAll = data.isChallengeCompleteAll();

        LevelData levelData = data.levelData;
        tv_category_name.setText(levelData.categoryName);
        tv_task_name.setText(levelData.taskName);
        int difficultyLevel = levelData.difficultyLevel;
        // Difficulty 0, 1 and 2 map to elementary, intermediate and advanced labels. Difficulty 1
        // with 3 games formats the intermediate label with 3, and any other value clears the text.
        String[] levelNames = new String[]{"初级", "中级", "高级"};
        if (difficultyLevel >= 0 && difficultyLevel < levelNames.length) {
            String levelText = QsHelper.getString(R.string.difficulty_rep_level_rep, levelNames[difficultyLevel], gameDataList.size());
            tv_level_name.setText(levelText);
        } else {
            tv_level_name.setText(null);
        }

        // The image depends only on isChallengeCompleteAll.
        iv_top_title.setImageResource(challengeCompleteAll ? R.mipmap.ic_sum_complete_level : R.mipmap.ic_sum_arrive_level);

        int totalStartCount = 0;
        int totalCoin = 0;
        int totalGameCoin = 0;
        // Sums are taken over every game. Two games with coinAdded 20 and 15 and treasureCoin 0
        // and 50 give 35 and 50.
        for (GameData gameData : gameDataList) {
            totalStartCount += gameData.startCount;
            totalCoin += gameData.coinAdded;
            totalGameCoin += gameData.treasureCoin;
        }
        tv_star.setText(QsHelper.getString(R.string.x_rep, totalStartCount));
        // Shows plain coins and chest coins together, so the example above shows 85.
        tv_coin.setText(QsHelper.getString(R.string.x_rep, totalCoin + totalGameCoin));

        L.i(initTag(), "initData......coin:" + totalCoin + ", treasureCoin:" + totalGameCoin);
    }

    /**
     * The manager is released after super.onDestroy, so the data read in initData is given up
     * along with this screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        GameChallengeManager.getInstance().release();
    }

    /**
     * Close is the only bound id, and tapping it finishes the activity.
     */
    @Override
    @OnClick({R.id.iv_close})
    public void onViewClick(@NonNull View v) {
        activityFinish();
    }

    /**
     * Each field is replaced only when its id is found; the close view gets a
     * GameSumUpClickListener.
     */
    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View topTitleView = view.findViewById(R.id.iv_top_title);
        if (topTitleView != null) {
            iv_top_title = (ImageView) topTitleView;
        }
        View categoryNameView = view.findViewById(R.id.tv_category_name);
        if (categoryNameView != null) {
            tv_category_name = (TextView) categoryNameView;
        }
        View taskNameView = view.findViewById(R.id.tv_task_name);
        if (taskNameView != null) {
            tv_task_name = (TextView) taskNameView;
        }
        View levelNameView = view.findViewById(R.id.tv_level_name);
        if (levelNameView != null) {
            tv_level_name = (TextView) levelNameView;
        }
        View starView = view.findViewById(R.id.tv_star);
        if (starView != null) {
            tv_star = (TextView) starView;
        }
        View coinView = view.findViewById(R.id.tv_coin);
        if (coinView != null) {
            tv_coin = (TextView) coinView;
        }
        GameSumUpClickListener clickListener = new GameSumUpClickListener(this);
        View closeView = view.findViewById(R.id.iv_close);
        if (closeView != null) {
            closeView.setOnClickListener(clickListener);
        }
    }
}
