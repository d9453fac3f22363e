/*
 * Runs one game level from the GameData passed in the launch bundle and forwards the activity
 * lifecycle to a GameMainView. initData checks the data and the level's music file, and finishes
 * with a toast if either fails. Otherwise it starts the view, asks the presenter for ranking data
 * when the mode is absent or ranking, and reports the level start. Ranking results arrive through
 * updateUserRankingInfo, and the _QsThread_0 variant is the one that writes the list into the
 * view.
 */
package com.prinerex.game;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.game.GameBaseData;
import com.prinerex.common.widget.game.GameData;
import com.prinerex.common.widget.game.GameMainView;
import com.prinerex.game.presenter.GameChallengePresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import i.d.game.UpdateUserRankingRunnable;

import java.io.File;
import java.util.List;

@Presenter(value = GameChallengePresenter.class)
public class GameChallengeActivity extends BaseActivity<GameChallengePresenter> {
    @Bind(R.id.ccv_content)      public GameMainView gameMainView;
    /**
     * Filled by bindBundleByQsPlugin from key bk_game_data, the same key GameLoadingActivity uses
     * when it puts this object in as a Serializable.
     */
    @BindBundle(value = "bk_game_data") public GameData gameData;

    @Override public int layoutId() {
        return R.layout.activity_game_challenge;
    }

    @Override public boolean isTransparentStatusBar() { return true; }

    @Override public boolean isFullScreenFix() { return true; }

    @Override public boolean isHideStatusNavigationBar() { return true;}

    @Override public void initData(Bundle bundle) {
        super.initData(bundle);

        long currentMs = System.currentTimeMillis();

        // A null or failing GameData closes the screen before setData, so the view never receives
        // data that failed checkData.
        if (gameData == null || !gameData.checkData()) {
            QsToast.show("数据错误");
            activityFinish();
            return;
        } else {
            gameMainView.setData(gameData);
            GameBaseData baseData = gameData.baseData;
            // An empty path and a path whose file no longer exists both end the activity, although
            // setData has already run by this point.
            if (TextUtils.isEmpty(baseData.musicPath) || !new File(baseData.musicPath).exists()) {
                if (L.isEnable()) L.e(initTag(), "initData......关卡包里无音乐，且无音乐id");

                QsToast.show("关卡包里无音乐，请尝试清除缓存");
                activityFinish();
                return;
            } else {
                startChallenge();
                if (L.isEnable()) L.i(initTag(), "initData......使用关卡包里的音乐");

                GameBaseData.ModelGameMode gameMode = baseData.gameMode;
                // A null mode is treated like ranking mode, so levels that carry no mode still
                // request ranking data.
                if (gameMode == null || gameMode.isRankingMode()) {
                    getPresenter().requestChallengeRankingData(baseData.levelId);
                }

                //关卡开始上传
                EventUploadUtils.uploadLevelStart(baseData.getUMGameLevelId());

                if (baseData.shouldShowNoviceGuide()) {
                    L.i(initTag(), "initData..........show novice guide");

                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.新手引导_进入);
                }
            }
        }


        long currentMs2 = System.currentTimeMillis();
        // Measures only the synchronous work of initData; the early-return paths never reach this
        // log.
        L.i(initTag(), "init use time:" + (currentMs2 - currentMs) + "ms, why??");
    }

    private void startChallenge() {
        // Keeps the view from starting when the activity is already finishing.
        if (!isFinishing()) {
            gameMainView.start();
        }
    }

    /**
     * Annotated for the main thread; the list is wrapped in a runnable together with this activity
     * and posted through QsThreadPollHelper.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void updateUserRankingInfo(List<ModelBookCopyUserList.CopiesModel> topList) {
        QsThreadPollHelper.post(new UpdateUserRankingRunnable(this, topList));
    }

    /**
     * Applies the ranking list directly to the view with no thread switch of its own.
     */
    public void updateUserRankingInfo_QsThread_0(List<ModelBookCopyUserList.CopiesModel> topList) {
        gameMainView.setRankingInfo(topList);
    }

    @Override public void onResume() {
        super.onResume();
        // Null-checked because bindViewByQsPlugin assigns the view only when the layout contains
        // ccv_content.
        if (gameMainView != null) gameMainView.resume();
    }

    @Override public void onPause() {
        super.onPause();
        if (gameMainView != null) gameMainView.pause();
    }

    @Override public void onBackPressed() {
        // The view gets the first chance at back; default handling runs only if the view is absent
        // or returns false.
        if (gameMainView == null || !gameMainView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override public void onDestroy() {
        // Expects gameMainView to be bound, and tears the view down before the base class's own
        // destroy work.
        gameMainView.onDestroy();
        super.onDestroy();
    }

    @Override public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) {
            return;
        }
        // A null bundle returns early and leaves gameData null, which initData then reports as a
        // data error.
        gameData = (GameData) ViewBindHelper.get(bundle, "bk_game_data");
    }

    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View contentView = view.findViewById(R.id.ccv_content);
        if (contentView != null) {
            gameMainView = (GameMainView) contentView;
        }
    }

    @Override public Object createPresenter() {
        QsPresenter<GameChallengeActivity> presenter = new GameChallengePresenter();
        // The presenter is attached to this activity before it is handed back to the base class.
        presenter.initPresenter(this);
        return presenter;
    }
}
