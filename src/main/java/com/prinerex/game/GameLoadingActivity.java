/*
 * Loading screen for one level of the challenge held by GameChallengeManager, chosen by the
 * bundle's level position. It shows the title and picture, starts GameLoaderManager on the level,
 * and listens through GameLoaderCallback for progress, failure and success. On success it builds a
 * GameData that carries over remaining key points and blood from the challenge's last GameData.
 * From the second level on, the map first animates from the previous level. startChallengeIfCan
 * waits for both the loaded data and that animation, then opens GameChallengeActivity and closes
 * this screen.
 */
package com.prinerex.game;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.gameLoader.GameLoaderCallback;
import com.prinerex.common.gameLoader.GameType;
import com.prinerex.common.widget.game.GameBaseData;
import com.prinerex.common.widget.game.GameData;
import com.prinerex.common.widget.level.LevelData;
import com.prinerex.common.widget.level.LevelMapView;
import com.prinerex.common.widget.progressBar.GameLoadingProgressBar;
import com.prinerex.game.model.GameChallengeData;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import i.d.game.GameChallengeManager;
import i.d.game.GameLoadingClickListener;
import i.d.game.UpdateTopPicRunnable;
import app.game.GameLoaderManager;

public class GameLoadingActivity extends BaseActivity implements GameLoaderCallback {
    @Bind(R.id.view_progress)                        public GameLoadingProgressBar view_progress;
    @Bind(R.id.tv_title)                             public TextView               tv_title;
    @Bind(R.id.iv_pic)                               public ImageView              iv_pic;
    @Bind(R.id.v_map)                                public LevelMapView           mapView;
    /**
     * Both bundle fields are filled by bindBundleByQsPlugin; the position must index a level in
     * the challenge's levelData.levels.
     */
    @BindBundle(value = "bk_is_novice_guide")        public boolean                showNoviceGuide;
    @BindBundle(value = "bk_level_position")         public int                    mLevelPosition;
    /**
     * Every loader callback compares its levelId against this, so events for other levels are
     * ignored.
     */
    private                                          String                 mLevelId;
    /**
     * Stays null until onSuccess for this level; startChallengeIfCan does nothing while it is
     * null.
     */
    private                                          GameData               gameData;
    /**
     * Set while the map moves from the previous level; it blocks both progress updates and the
     * start of the challenge.
     */
    private                                          boolean                isGoNextLevelAnimating;
    /**
     * Start time of initData, used to keep this screen visible for at least one second.
     */
    private                                          long                   initTime;

    @Override public int layoutId() {
        return R.layout.dialog_challenge_loading_game;
    }

    @Override public void initData(Bundle bundle) {
        super.initData(bundle);
        initTime = System.currentTimeMillis();
        mapView.showStar(false);
        mapView.playMusic(false);

        GameChallengeData data = GameChallengeManager.getInstance().getChallengeData();
        // Without challenge data there is no level list to index, so the screen closes at once.
        if (data == null) {
            QsToast.show("游戏挑战数据错误");
            activityFinish();
            return;
        }
        LevelData levelData = data.levelData;
        LevelData.LevelInfo levelInfo = levelData.levels.get(mLevelPosition);
        mLevelId = levelInfo.levelId;

        tv_title.setText(data.levelData.categoryName);
        updateTopPic(levelInfo.levelImage);
        // The callback is registered before load is called, so events from this load can reach the
        // activity.
        GameLoaderManager.addCallback(this);
        GameLoaderManager.load(mLevelId, GameType.LEVEL_GAME);

        if (mLevelPosition > 0) {
            isGoNextLevelAnimating = true;
            // For example, at position 3 the map first selects level 2 and then animates to level
            // 3. onSuccess may already have run by then, so the start is retried once the flag
            // clears.
            levelData.setSelectedLevelId(data.getLevelId(mLevelPosition - 1));
            mapView.setData(levelData, new LevelMapView.InitCallback() {
                @Override public void onComplete() {
                    mapView.gotoNextLevel(true, new LevelMapView.GoNextLevelCallback() {
                        @Override public void onComplete() {
                            isGoNextLevelAnimating = false;
                            startChallengeIfCan();
                        }
                    });
                }
            });
        } else {
            // The first level needs no transition, so its own id is selected directly.
            levelData.setSelectedLevelId(mLevelId);
            mapView.setData(levelData);
        }

    }

    /**
     * Back is swallowed on purpose; only the close button leaves this screen.
     */
    @Override public void onBackPressed() {
    }

    @OnClick(value = R.id.iv_close)
    @Override public void onViewClick(@NonNull View v) {
        if (v.getId() == R.id.iv_close) {
            finish();
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void updateTopPic(String url) {
        QsThreadPollHelper.post(new UpdateTopPicRunnable(this, url));
    }

    public void updateTopPic_QsThread_0(String url) {
        if (!TextUtils.isEmpty(url)) {
            QsHelper.getImageHelper().load(url).enableHolder(false).into(iv_pic);
        }
    }

    /**
     * Unregisters so the loader stops calling a destroyed activity.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        mapView.destroy();
        GameLoaderManager.removeCallback(this);
    }

    @Override public void onStart(String levelId, String picUrl) {
        // Unlike the other callbacks, this one does not check mLevelId for null before comparing
        // it.
        if (mLevelId.equals(levelId)) {
            updateTopPic(picUrl);
        }
    }

    @Override public void onProgress(String levelId, int progress) {
        if (mLevelId != null && mLevelId.equals(levelId)) {
            // Progress is dropped while finishing, and setViewProgress also drops it during the
            // map animation.
            if (!isFinishing()) setViewProgress(progress);
        }
    }

    @Override public void onFailed(String levelId, String failedMsg) {
        if (mLevelId != null && mLevelId.equals(levelId)) {
            // Unregisters first, so no further event for this level arrives. The toast shows at
            // once and the finish follows 500 ms later, and only if mapView is bound.
            GameLoaderManager.removeCallback(this);

            if (mapView != null) {
                mapView.postDelayed(new Runnable() {
                    @Override public void run() {
                        finish();
                    }
                }, 500);
            }

            QsToast.show(failedMsg);
        }
    }

    @Override public void onSuccess(String levelId, GameBaseData gameBaseData) {
        if (mLevelId != null && mLevelId.equals(levelId)) {
            // A result that arrives after the user closed the screen is discarded without
            // unregistering the callback here; onDestroy does that.
            if (isFinishing()) return;

            GameChallengeData data = GameChallengeManager.getInstance().getChallengeData();
            if (data == null) return;

            // Fills in the fields the loader does not supply, using the bundle's flag and the
            // challenge's level data.
            gameBaseData.isNoviceGuide = showNoviceGuide;
            gameBaseData.categoryName = data.levelData.categoryName;
            gameBaseData.taskName = data.levelData.taskName;
            gameBaseData.levelName = data.getLevelName(mLevelPosition);

            GameLoaderManager.removeCallback(this);
            gameData = new GameData(gameBaseData);

            // Continues the run: remaining key points and blood come from the most recent level's
            // GameData. On an empty list the new GameData keeps its own values.
            if (!data.gameDataList.isEmpty()) {
                GameData preGameData = data.gameDataList.get(data.gameDataList.size() - 1);
                gameData.keyPointBeLeft = preGameData.keyPointBeLeft;
                gameData.bloodBeLeft = preGameData.bloodBeLeft;
            }

            startChallengeIfCan();
        }
    }

    /**
     * This is reached from both onSuccess and the end of the map animation, and it proceeds only
     * after both have happened.
     */
    private void startChallengeIfCan() {
        if (gameData == null || isGoNextLevelAnimating || isFinishing()) return;

        int progress = view_progress.getProgress();
        view_progress.setProgress(100);

        // wait for the progress animation and keep the loading screen shown for at least one second
        long delay = (long) ((100 - progress) * 10);
        long dt = System.currentTimeMillis() - initTime;
        delay = Math.max(delay, 1000L - dt);

        if (delay > 0L) {
            mapView.postDelayed(new Runnable() {
                @Override public void run() {
                    // Rechecked because the user may close the screen during the delay.
                    if (isFinishing()) return;
                    startChallengeNow();
                }
            }, delay);
        } else {
            startChallengeNow();
        }
    }

    private void setViewProgress(int progress) {
        if (!isGoNextLevelAnimating) {
            view_progress.setProgress(progress);
        }
    }

    private void startChallengeNow() {
        Bundle bundle = new Bundle();
        // Passed under bk_game_data, the key GameChallengeActivity binds; this screen then
        // finishes itself.
        bundle.putSerializable("bk_game_data", gameData);
        QsHelper.intent2Activity(GameChallengeActivity.class, bundle);
        activityFinish();
    }

    @Override public void onResume() {
        super.onResume();

        mapView.resume();
    }

    @Override public void onPause() {
        super.onPause();
        mapView.pause();
    }

    @Override public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) {
            return;
        }
        // A null bundle returns early and leaves both fields at their defaults, so the first level
        // is used.
        showNoviceGuide = ViewBindHelper.getBoolean(bundle, "bk_is_novice_guide");
        mLevelPosition = ViewBindHelper.getInt(bundle, "bk_level_position");
    }

    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View progressView = view.findViewById(R.id.view_progress);
        if (progressView != null) {
            view_progress = (GameLoadingProgressBar) progressView;
        }
        View titleView = view.findViewById(R.id.tv_title);
        if (titleView != null) {
            tv_title = (TextView) titleView;
        }
        View picView = view.findViewById(R.id.iv_pic);
        if (picView != null) {
            iv_pic = (ImageView) picView;
        }
        View mapContainer = view.findViewById(R.id.v_map);
        if (mapContainer != null) {
            mapView = (LevelMapView) mapContainer;
        }
        // Only iv_close gets a click listener, which is built around this activity; onViewClick
        // finishes the screen for that id.
        GameLoadingClickListener clickListener = new GameLoadingClickListener(this);
        View closeView = view.findViewById(R.id.iv_close);
        if (closeView != null) {
            closeView.setOnClickListener(clickListener);
        }
    }
}
