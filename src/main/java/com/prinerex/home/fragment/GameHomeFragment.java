/*
 * Drives the game home screen: the user's avatar, nickname, coin, diamond and achievement figures,
 * a tab of the current game's level lists, and a level map view (element1). initData fills the
 * avatar and nickname from UserConfig and asks the presenter for user data; updateUserInfo posts a
 * GameHomeUserInfoTask, and updateUserInfo_QsThread_0 stores the result in mInfo, fills the views
 * and feeds the tab. Selecting a tab goes through LevelSelectionListener, which reads mInfo and
 * calls updateRankInfo and goToAllTasks here. Bus events registered in bindEventByQsPlugin clear
 * the tab, show the unlocked-task dialog or patch single fields without a full reload.
 */
package com.prinerex.home.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.prinerex.R;
import com.prinerex.account.MyAccountActivity;
import com.prinerex.common.base.fragment.BaseFragment;
import com.prinerex.common.http.model.resp.ModelGameLevel;
import com.prinerex.common.http.model.resp.ModelGameTask;
import com.prinerex.common.http.model.resp.ModelUserHomeData;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.InkPointHelper;
import com.prinerex.common.widget.inkPointAdd.InkPointAddDialog;
import com.prinerex.game.TaskMainActivity;
import com.prinerex.home.HomeActivity;
import com.prinerex.home.presenter.GameHomePresenter;
import com.prinerex.home.widget.TaskUnlockedDialog;
import com.prinerex.zalralin.ZalraLinActivity;
import com.prinerex.user.UserHomeActivity;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.AchievementsLoadedEvent;
import app.core.common.event.ChallengeCompleteEvent;
import app.core.common.event.GameHomeEventAlpha;
import app.core.common.event.GameHomeEventDelta;
import app.core.common.event.GameHomeEventBeta;
import app.event.follow.NameHolder;
import app.event.follow.TitleHolder;
import app.event.follow.ValueHolder;
import app.util.AppUtils;
import app.binding2.GameHomeFragmentBinding;
import app.home.callbacks.GameHomeEventEightHandler;
import app.home.callbacks.GameHomeEventThreeHandler;
import app.home.callbacks.GameHomeEventSixHandler;
import app.home.callbacks.GameHomeEventOneHandler;
import app.home.callbacks.GameHomeEventFourHandler;
import app.home.callbacks.GameHomeEventTwoHandler;
import app.home.callbacks.GameHomeEventSevenHandler;
import app.home.callbacks.GameHomeUserInfoTask;
import app.home.callbacks.GameHomeEventFiveHandler;
import com.prinerex.util.NetworkUtil;

@Presenter(GameHomePresenter.class)
public class GameHomeFragment extends BaseFragment<GameHomePresenter> {

    /**
     * Package-visible so LevelSelectionListener can reach element1 directly.
     */
    GameHomeFragmentBinding contentBinding;
    private PopupWindow goldCoinTipsView;
    /**
     * Null until the first user-data update arrives; goToAllTasks, the click handler and several
     * events test it before use.
     */
    ModelUserHomeData.ModelUserHomeDataInfo mInfo;
    private TaskUnlockedDialog mDlgNextTask;

    /**
     * Set in initData and compared against the arrival time of the user data, to decide whether to
     * delay filling the tab.
     */
    private long initTime;

    /**
     * initData already asks for user data, so the first onResume must not ask again; later resumes
     * refresh it.
     */
    private boolean isFirstResume = true;

    /**
     * Only x is checked, by exact float equality against the first adsorb point; reaching it
     * closes the fragment through onBackPressed with 0 for both animation ids.
     */
    private void onSlidingChanged(float x, float y, boolean end) {
        GameHomeFragmentBinding binding = getContentBinding();
        if (x == binding.vgMainContainer.getAdsorbPoints()[0]) {
            onBackPressed(0, 0);
        }
    }

    /**
     * An exchange asks the presenter to exchange the task; otherwise the task list opens, scrolled
     * to the event's task and category.
     */
    private void onUnlockedTaskAction(GameHomeEventBeta event) {
        if (event.isExchange) {
            getPresenter().requestExchangeTask(event.task.taskId);
        } else {
            goToAllTasks(event.task.cateId, event.task.taskId);
        }
    }

    /**
     * Used as the delayed runnable from updateUserInfo_QsThread_0, so the tab gets this call's
     * info even if mInfo has since changed.
     */
    private void refreshGameData(ModelUserHomeData.ModelUserHomeDataInfo info) {
        contentBinding.vgTab.setData(info.game);
    }

    /**
     * Does nothing unless the current game has a non-empty taskId. The current task is always
     * passed as the selection; the location keys are added only when categoryId is non-empty, so
     * the title-click call with (null, null) opens on the selection alone.
     */
    final void goToAllTasks(String categoryId, String taskId) {
        if (mInfo != null && mInfo.game != null && !TextUtils.isEmpty(mInfo.game.taskId)) {
            Bundle bundle = new Bundle();
            bundle.putString("bk_selected_task_id", mInfo.game.taskId);
            bundle.putString("bk_selected_category_id", mInfo.game.cateId);
            if (!TextUtils.isEmpty(categoryId)) {
                bundle.putString("bk_location_task_id", taskId);
                bundle.putString("bk_location_category_id", categoryId);
            }
            intent2Activity(TaskMainActivity.class, bundle);
        }
    }

    /**
     * When max is zero or below, the bar is reset to 0 and keeps its old max, but the text still
     * reads e.g. "0/0". Animated progress needs API 24 (N) or newer.
     */
    private void setProgress(ProgressBar progressBar, TextView textView, int progress, int max) {
        if (max > 0) {
            progressBar.setMax(max);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBar.setProgress(progress, true);
            } else {
                progressBar.setProgress(progress);
            }
        } else {
            progressBar.setProgress(0);
        }
        textView.setText(progress + "/" + max);
    }

    /**
     * Toggles one popup: it is built by the presenter on the first tap, then reused, each later
     * tap showing or hiding it under the coin text.
     */
    private void showGoldCoinTips() {
        L.i(initTag(), "showGoldCoinTips..........");
        if (goldCoinTipsView != null) {
            if (goldCoinTipsView.isShowing()) {
                goldCoinTipsView.dismiss();
            } else {
                goldCoinTipsView.showAsDropDown(contentBinding.tvContent3, 0, 0);
            }
        } else {
            goldCoinTipsView = getPresenter().createCoinTipsView();
            goldCoinTipsView.showAsDropDown(contentBinding.tvContent3, 0, 0);
        }
    }

    /**
     * Skipped once the fragment is detached. For a list of 5 levels with 2 unlocked and stars
     * 1+3+0+0+0, the bars read "2/5" and "4/15", since each level counts for up to 3 stars. A game
     * name like "ABCDEFG" is cut to "ABCD…". Difficulty 0 and 1 get their own labels; every other
     * value, including -1, gets the third.
     */
    final void updateRankInfo(ModelGameTask.LevelList levelList, int difficulty) {
        if (isDetached()) return;
        if (levelList != null) {
            int unlockedLevelNum = 0;
            int randomTotalStars = 0;
            for (ModelGameLevel.LevelInfo levelInfo : levelList.children) {
                if (levelInfo.isUnlocked()) unlockedLevelNum++;
                randomTotalStars += levelInfo.starNum;
            }
            // The first bar counts unlocked levels out of all levels in the list.
            setProgress(contentBinding.progressXiongCapacity, contentBinding.tvStartChapterName, unlockedLevelNum, levelList.children.size());
            // The second bar sums stars against three per level.
            setProgress(contentBinding.progressSongCapacity, contentBinding.tvProjectName, randomTotalStars, levelList.children.size() * 3);

            String taskName = mInfo.game.name;
            if (null != taskName && taskName.length() > 4) {
                taskName = taskName.substring(0, 4) + "…";
            }
            String levelDifficultyText = difficulty == 0 ? "初" : (difficulty == 1 ? "中" : "高");
            String levelNumber = String.valueOf(levelList.children.size());
            contentBinding.tvContent4.setText(QsHelper.getString(R.string.random_challenge_tips_rep, taskName, levelDifficultyText, levelNumber));
        } else {
            // A null list resets both bars to "0/0" and clears the tip text.
            setProgress(contentBinding.progressXiongCapacity, contentBinding.tvStartChapterName, 0, 0);
            setProgress(contentBinding.progressSongCapacity, contentBinding.tvProjectName, 0, 0);
            contentBinding.tvContent4.setText("");
        }
    }

    public GameHomeFragmentBinding getContentBinding() {
        return contentBinding;
    }

    @Override public void initData(@Nullable Bundle savedInstanceState) {
        // Timestamp taken before anything loads so the later delay is measured from here.
        initTime = System.currentTimeMillis();
        UserConfig config = UserConfig.getInstance();
        QsHelper.getImageHelper().load(config.userPhotoUrl)
                .circleCrop()
                .into(contentBinding.imageView17);
        contentBinding.tvSwitchLevelContent2.setText(config.nikeName);

        // Both calls start background work; the fragment sees the user data only when
        // updateUserInfo is called.
        InkPointHelper.getInstance().loadInkPointInBackground();
        getPresenter().requestUserInfo(true, true);
    }

    @Override public void onBackPressed() {
        // A back press leaves with the top-in/top-out animations; the sliding close uses none.
        super.onBackPressed(R.anim.top_in, R.anim.top_out);
    }

    @Override public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        contentBinding = GameHomeFragmentBinding.inflate(inflater, container, false);
        contentBinding.setView(this);
        // Drag position changes from the main container feed onSlidingChanged.
        contentBinding.vgMainContainer.setSlidingListener((x, y, end) -> onSlidingChanged(x, y, end));
        return contentBinding.getRoot();
    }

    @Override public void onDestroyView() {
        // The popup is dismissed before the view goes away, then the level map is destroyed after
        // the base class finishes.
        if (goldCoinTipsView != null && goldCoinTipsView.isShowing()) {
            goldCoinTipsView.dismiss();
        }
        super.onDestroyView();
        contentBinding.element1.destroy();
    }

    /**
     * Closes the novice guide and marks the guide off on the cached user model.
     */
    @Subscribe public void onEvent(GameHomeEventAlpha event) {
        getPresenter().dismissNoviceGuide();
        if (mInfo != null && mInfo.user != null) mInfo.user.disableNoviceGuide();
    }

    @Override public void onPause() {
        super.onPause();
        L.i(initTag(), "onPause......pause LevelMapView");
        // The level map is paused whenever the fragment pauses.
        contentBinding.element1.pause();
    }

    @Override public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        // The map resumes only when the host is HomeActivity and its pager shows page 0, so a
        // hidden page stays paused.
        if (activity instanceof HomeActivity && ((HomeActivity) activity).getViewPager().getCurrentItem() == 0) {
            L.i(initTag(), "onResume......resume LevelMapView");
            contentBinding.element1.resume();
        }
        if (!isFirstResume) getPresenter().requestUserInfo();
        isFirstResume = false;
    }

    /**
     * The community view slides the container to its first adsorb point; no later branch matches
     * it. Every other view is ignored while mInfo is still null.
     */
    @Override public void onViewClick(@NonNull View v) {
        if (v == contentBinding.tvCommunity) {
            contentBinding.vgMainContainer.slidingTo(contentBinding.vgMainContainer.getAdsorbPoints()[0]);
        } else if (mInfo == null) {
            return;
        }

        if (v == contentBinding.cloud11) {
            new InkPointAddDialog().show(getActivity());
        } else if (v == contentBinding.imageView17) {
            intent2Activity(UserHomeActivity.class);
        } else if (v == contentBinding.cloud5) {
            //挑战
            if (NetworkUtil.isNetworkAvailable(QsHelper.getApplication())) {
                getPresenter().startChallenge();
            } else {
                QsToast.show(R.string.network_bad);
            }
        } else if (v == contentBinding.tvCoin) {
            intent2Activity(ZalraLinActivity.class);
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.查看成就);
        } else if (v == contentBinding.tvContent3) {
            //金币详情
            showGoldCoinTips();
        } else if (v == contentBinding.btnBear) {
            intent2Activity(MyAccountActivity.class);
        }
    }

    /**
     * Posts a GameHomeUserInfoTask holding this fragment and the data, rather than touching views
     * itself.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void updateUserInfo(ModelUserHomeData.ModelUserHomeDataInfo info) {
        QsThreadPollHelper.post(new GameHomeUserInfoTask(GameHomeFragment.this, info));
    }

    /**
     * Reloads avatar and nickname from UserConfig, then stores info as mInfo and fills the level,
     * coin, diamond (limited by the presenter to 5) and new-emblem badge views. A new tab listener
     * is bound to this info on each call.
     */
    public void updateUserInfo_QsThread_0(ModelUserHomeData.ModelUserHomeDataInfo info) {
        if (isDetached()) return;
        UserConfig config = UserConfig.getInstance();
        QsHelper.getImageHelper().load(config.userPhotoUrl)
                .circleCrop()
                .into(contentBinding.imageView17);
        contentBinding.tvSwitchLevelContent2.setText(config.nikeName);

        mInfo = info;
        contentBinding.tvCoin.setText(QsHelper.getString(R.string.achievement_level_rep, info.user.userLv));
        contentBinding.tvContent3.setText(String.valueOf(mInfo.user.coinNum));
        contentBinding.tvContent1.setText(getPresenter().getLimitNumber(mInfo.user.androidDiamondNum, 5));
        contentBinding.vgSwichBg.setVisibility(mInfo.user.userNewEmblems > 0 ? View.VISIBLE : View.GONE);
        // The map's music is started with false on each data update.
        contentBinding.element1.playMusic(false);
        contentBinding.vgTab.setOnSelectedChangedListener(new LevelSelectionListener(this, info));
        long delay = System.currentTimeMillis() - initTime;
        //返回过快时，延迟到初始化后约600ms再设置数据
        if (delay < 250) {
            postDelayed(() -> refreshGameData(info), 600 - delay);
        } else {
            contentBinding.vgTab.setData(info.game);
        }
        // Background and logo load only when a game exists, each falling back to the bundled
        // default image.
        if (info.game != null) {
            QsHelper.getImageHelper().placeholder(R.mipmap.index_default_bg).error(R.mipmap.index_default_bg).load(info.game.background).into(contentBinding.btnDog);
            QsHelper.getImageHelper().placeholder(R.mipmap.index_default_logo).error(R.mipmap.index_default_logo).load(info.game.logo).into(contentBinding.imageView15);
        }
    }

    @Subscribe public void onEvent(GameHomeEventBeta event) {
        // Only one unlocked-task dialog is shown at a time; a second event while one is added is
        // dropped.
        if (getActivity() == null) return;
        if (this.mDlgNextTask != null && this.mDlgNextTask.isAdded()) return;

        mDlgNextTask = new TaskUnlockedDialog();
        // The dialog's flag is the inverse of isExchange; its action is routed to
        // onUnlockedTaskAction with this event.
        mDlgNextTask.setTaskInfo(!event.isExchange, event.task, () -> onUnlockedTaskAction(event));
        mDlgNextTask.show(getActivity());
    }

    @Subscribe public void onEvent(ChallengeCompleteEvent event) {
        // A finished challenge empties the tab until new data is set.
        contentBinding.vgTab.setData(null);
    }

    @Subscribe public void onEvent(GameHomeEventDelta event) {
        // Events without a task id are ignored entirely, leaving any open dialog.
        if (event.taskId == null) return;

        if (mDlgNextTask != null) {
            mDlgNextTask.dismissAllowingStateLoss();
        }
        // When the id matches the current game's task the tab keeps its data; any other task, or
        // missing data, clears it.
        if (mInfo != null && mInfo.game != null && event.taskId.equals(mInfo.game.taskId)) {
            //ignore
        } else {
            contentBinding.vgTab.setData(null);
        }
    }

    @Override public void bindEventByQsPlugin() {
        // Each handler gets this fragment and one event class, matching one onEvent overload
        // below.
        EventHelper.register(this, new EventHandler[]{new GameHomeEventOneHandler(this, GameHomeEventAlpha.class),
                new GameHomeEventTwoHandler(this, GameHomeEventBeta.class),
                new GameHomeEventThreeHandler(this, ChallengeCompleteEvent.class),
                new GameHomeEventFourHandler(this, GameHomeEventDelta.class),
                new GameHomeEventFiveHandler(this, ValueHolder.class),
                new GameHomeEventSixHandler(this, NameHolder.class),
                new GameHomeEventSevenHandler(this, TitleHolder.class),
                new GameHomeEventEightHandler(this, AchievementsLoadedEvent.class)});
    }

    @Subscribe public void onEvent(ValueHolder event) {
        // A failing avatar load is printed and swallowed so the event does not throw.
        try {
            QsHelper.getImageHelper().load(event.value)
                    .circleCrop()
                    .into(contentBinding.imageView17);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe public void onEvent(NameHolder event) {
        // The event carries the coin count as text; it updates the cached count and the label, and
        // empty text changes nothing.
        if (!TextUtils.isEmpty(event.name)) {
            if (mInfo != null && mInfo.user != null) mInfo.user.coinNum = AppUtils.parseIntSafe(event.name);
            contentBinding.tvContent3.setText(event.name);
        }
    }

    @Subscribe public void onEvent(TitleHolder event) {
        // Re-fetches all user data from the presenter.
        getPresenter().requestUserInfo();
    }

    @Subscribe public void onEvent(AchievementsLoadedEvent event) {
        // Loaded achievements hide the new-emblem badge set in updateUserInfo_QsThread_0.
        contentBinding.vgSwichBg.setVisibility(View.GONE);
    }

    @Override public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    @Override public Object createPresenter() {
        // The presenter is bound to this fragment before it is returned.
        QsPresenter<GameHomeFragment> presenter = new GameHomePresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override public boolean isOpenViewState() {
        return false;
    }

    @Override public int viewStateInAnimationId() {
        return 0;
    }

    @Override public boolean interceptBackPressed() {
        return true;
    }
}
