/*
 * Drives the game home screen: it fetches the user's home data, shows it in the fragment and keeps
 * a copy in mInfo, then may open the novice guide or a dialog to resume an unfinished challenge.
 * Request methods hand task objects that carry this presenter to QsThreadPollHelper, which runs
 * them on the HTTP or main thread. Starting a challenge needs mInfo with its game, user and level
 * list from a successful user-info request. Users who are not in the novice guide first pass an
 * ink point check through InkPointHelper. The level then starts after an animation from the last
 * lit blood point to cloud111. A listener registered in onCreate and removed in onDestroy keeps
 * the countdown and the five blood-point views in step with ink point updates.
 */
package com.prinerex.home.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.http.GameHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelUserHomeData;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.InkPointHelper;
import com.prinerex.common.utils.ViewAnimUtils;
import com.prinerex.common.widget.NoviceGuideFrameView;
import com.prinerex.common.widget.inkPointAdd.InkPointAddDialog;
import com.prinerex.common.widget.level.LevelData;
import com.prinerex.home.HomeActivity;
import com.prinerex.home.fragment.GameHomeFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.util.AppUtils;
import app.util2.CountFormatter;
import app.binding2.GameHomeFragmentBinding;
import i.d.game.GameChallengeManager;
import app.home.presenter.task.UserInfoRunnable;
import app.home.presenter.task.GameHomeGuideTask;
import app.home.presenter.task.GameHomeExchangeTask;
import app.home.presenter.task.GameHomeTaskChangeTask;
import app.home.presenter.task.GameHomeSkipGuideTask;

public class GameHomePresenter extends FontWriterPresenter<GameHomeFragment> {
    /**
     * Home data from the last successful user-info request. It is null until then, and a failed
     * request leaves the previous value in place.
     */
    private ModelUserHomeData.ModelUserHomeDataInfo mInfo;
    /**
     * Root of the inflated novice guide. It is null before inflation and after hideNoviceGuide, so
     * the next show call takes the inflate branch again.
     */
    private View noviceGuideView;
    /**
     * Last count drawn onto the blood point views. It starts at -1 so that the first callback with
     * any non-negative count redraws them.
     */
    private int bloodCount = -1;
    private final InkPointHelper.InkPointShowListener mInkPointListener = new InkPointHelper.InkPointShowListener() {

        @SuppressLint("SetTextI18n")
        @Override
        public void onInkPointChanged(int count, long killTime, int residualSpendCount) {
            // Skips updates once the fragment is detached, because the listener stays registered
            // until onDestroy.
            if (getView().isDetached()) {
                return;
            }
            GameHomeFragmentBinding binding = getView().getContentBinding();
            if (binding.tvSwitchLevelContent1.getVisibility() != View.VISIBLE) {
                binding.tvSwitchLevelContent1.setVisibility(View.VISIBLE);
            }
            // killTime is in milliseconds. For example, 125000 ms gives a minute part of 2 and a
            // second part of (125000 % 60000) / 1000 = 5, and both formatted parts are joined with
            // ":".
            String minuteTime = CountFormatter.formatTimePart((int) (killTime / (60 * 1000)));
            String secondTime = CountFormatter.formatTimePart((int) (killTime % (60 * 1000) / 1000));
            binding.tvSwitchLevelContent1.setText(minuteTime + ":" + secondTime);

            //血量
            View[] pointViews = getBloodPointViews(binding);
            // Selection is reapplied only when the count changed. A point is selected when its
            // index is below count, so count 3 lights btnMonkey, btnSong and btnTiger and clears
            // btnXiong and cloud1.
            if (bloodCount != count) {
                bloodCount = count;
                for (int i = 0; i < pointViews.length; i++) {
                    boolean selected = count > i;
                    pointViews[i].setSelected(selected);
                }
            }
        }

        @Override
        public void onInkPointError() {
            QsToast.show("墨点数据获取失败");
        }
    };

    /**
     * Needs noviceGuideView to be non-null; dismissNoviceGuide checks that before posting this
     * call.
     */
    private void hideNoviceGuide() {
        noviceGuideView.setVisibility(View.GONE);
        noviceGuideView = null;
    }

    private void onSkipNoviceGuideClick(View v) {
        showSkipNoviceGuideDlg();
    }

    /**
     * index is the selected level tab, which goes into LevelData once the animation ends.
     */
    private void displayInkPointAnim(final int index) {
        GameHomeFragmentBinding binding = getView().getContentBinding();
        View[] pointViews = getBloodPointViews(binding);
        View fromView = pointViews[0];
        // Scans from the end for the highest selected point; count 2 starts the flight from
        // btnSong. If no point is selected, it starts from pointViews[0].
        for (int i = pointViews.length - 1; i > -1; i--) {
            if (pointViews[i].isSelected()) {
                fromView = pointViews[i];
                break;
            }
        }
        // The challenge starts only in onAnimationEnd, so the level opens after the point has
        // flown to cloud111.
        ViewAnimUtils.animateBetweenViews(getActivity(), fromView, binding.cloud111, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                GameChallengeManager.getInstance().startNewChallenge(new LevelData(mInfo, index));
            }
        });
    }

    /**
     * 1 is the id of the confirm button in showSkipNoviceGuideDlg; 0, the cancel button, does
     * nothing.
     */
    private void onSkipGuideDialogResult(int index) {
        if (index == 1) {
            requestSkipNoviceGuide();
        }
    }

    @NonNull
    private View[] getBloodPointViews(GameHomeFragmentBinding binding) {
        // The order fixes which view shows which point, since position i is selected when count >
        // i. With five views, any count of 5 or more lights all of them.
        View[] pointViews = new View[]{binding.btnMonkey, binding.btnSong, binding.btnTiger, binding.btnXiong, binding.cloud1};
        return pointViews;
    }

    /**
     * Uses the overload with flags from API 24 (N) onward and the older single-argument call below
     * that.
     */
    @SuppressWarnings("deprecation")
    final Spanned getSpanned(String text) {
        Spanned build;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            build = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
        } else {
            build = Html.fromHtml(text);
        }
        return build;
    }

    /**
     * Result of the ink point check started in startChallenge. It closes that loading state in
     * every branch, then animates into the level when a point can be spent, or offers the add
     * dialog when it cannot.
     */
    private void onSpendInkPointResult(final int index, boolean success, boolean canPlay) {
        if (L.isEnable()) {
            L.i(initTag(), "spendOneInkPoint onCallback..." + "success:" + success + ", canPlay:" + canPlay);
        }
        getView().loadingClose();
        if (success) {
            if (canPlay) {
                displayInkPointAnim(index);
            } else {
                showInkPointAddDialog(index);
            }
        } else {
            QsToast.show("获取数据异常，请重试");
        }
    }

    /**
     * Returns true only when the home data has an unfinished game whose taskId
     * GameChallengeManager reports as current. Any null along the chain gives false.
     */
    private boolean shouldShowUnfinishedGameDlg(ModelUserHomeData model) {
        if (model != null && model.data != null && model.data.game != null) {
            String unfinishedTaskId = model.data.game.taskId;
            boolean isCurrent = GameChallengeManager.getInstance().isCurrentTask(unfinishedTaskId);
            return isCurrent;
        }
        return false;
    }

    private void showInkPointAddDialog(final int index) {
        InkPointAddDialog inkPointAddDialog = new InkPointAddDialog();
        inkPointAddDialog.setDialogListener(new InkPointAddDialog.InkPointAddDialogListener() {
            @Override
            public void onInkPointAddedSuccess(InkPointAddDialog dialog) {
                dialog.dismissAllowingStateLoss();
                // Checks again after points are added. A failed check or a still-unspendable
                // result shows a toast instead of starting.
                InkPointHelper.getInstance().checkInkPointExpiryAsync((success, canSpend) -> {
                    if (success) {
                        if (canSpend) {
                            displayInkPointAnim(index);
                        } else {
                            QsToast.show("数据异常");
                        }
                    } else {
                        QsToast.show("获取数据异常，请重试");
                    }
                });
            }

            @Override
            public void onDismiss() {

            }
        });
        inkPointAddDialog.show(getActivity());
    }

    private void showSkipNoviceGuideDlg() {
        CommonDialog.Builder builder = CommonDialog.createBuilder();
        builder.setMessage(R.string.skip_novice_guide_tips);
        // Button ids 0 and 1 come back as which in the click listener.
        builder.setSecondButton(0, "取消");
        builder.setThirdButton(1, "确定");
        builder.setClickListener(which -> onSkipGuideDialogResult(which));
        builder.show(getActivity());
    }

    private void showUnfinishedGameDlg() {
        CommonDialog.Builder builder = CommonDialog.createBuilder();
        // The dialog cannot be cancelled, so the user must pick 0, which clears the cached
        // challenge, or 1, which resumes it.
        builder.setCancelable(false);
        builder.setTitle("提示");
        builder.setMessage("是否继续上一次关卡挑战？");
        builder.setSecondButton(0, "放弃挑战");
        builder.setThirdButton(1, "继续挑战");
        builder.setClickListener(which -> {
            switch (which) {
                case 0:
                    GameChallengeManager.getInstance().clearCache();
                    break;
                case 1:
                    GameChallengeManager.getInstance().resumeChallenge();
                    break;
            }
        });
        builder.show(getActivity());
    }

    /**
     * Returns an unshown popup of wrap-content size with outside touches enabled; the caller
     * positions and shows it.
     */
    public PopupWindow createCoinTipsView() {
        PopupWindow popupWindow = new PopupWindow(getContext());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getView().getResources()));
        TextView textView = new TextView(getContext());
        textView.setText(getString(R.string.gold_coin_tips));
        textView.setTextSize(14);
        textView.setLineSpacing(AppUtils.dp2px(2), 1.0f);
        textView.setTextColor(getColor(R.color.font_dark));
        textView.setBackgroundResource(R.mipmap.bg_gold_coin_tips);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        popupWindow.setContentView(textView);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        return popupWindow;
    }

    /**
     * Posts to the guide view's queue, so hiding runs on the main thread even when called from the
     * skip-guide request.
     */
    public void dismissNoviceGuide() {
        if (noviceGuideView != null)
            noviceGuideView.post(() -> hideNoviceGuide());
    }

    /**
     * Keeps the first limit + 1 characters, then drops the last one if exactly limit + 1 remain
     * and they hold no '.' or end with '.'. With limit 3: "12345" becomes "123", "12.345" becomes
     * "12.3", "123.4" becomes "123", and "12" stays "12". Null or empty input gives "0".
     */
    public String getLimitNumber(String str, int limit) {
        if (TextUtils.isEmpty(str)) {
            return "0";
        }
        StringBuilder newString = new StringBuilder();
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char nextChar = str.charAt(i);
            if (i < limit + 1) {
                newString.append(nextChar);
            } else {
                break;
            }
        }
        String newStr = newString.toString();
        if (newStr.length() == limit + 1) {
            int index = newStr.indexOf(".");
            if (index == -1 || index == newStr.length() - 1) {
                newStr = newStr.substring(0, newStr.length() - 1);
            }
        }
        return newStr;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        InkPointHelper.getInstance().addShowListener(mInkPointListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        InkPointHelper.getInstance().removeShowListener(mInkPointListener);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void onTaskChanged(String taskId) {
        QsThreadPollHelper.post(new GameHomeTaskChangeTask(this, taskId));
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestExchangeTask(String newTaskId) {
        QsThreadPollHelper.runOnHttpThread(new GameHomeExchangeTask(this, newTaskId));
    }

    @ThreadPoint(ThreadType.HTTP)
    private void requestSkipNoviceGuide() {
        QsThreadPollHelper.runOnHttpThread(new GameHomeSkipGuideTask(this));
    }

    /**
     * Plain refresh, with no guide and no unfinished-game check.
     */
    public void requestUserInfo() {
        requestUserInfo(false, false);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestUserInfo(final boolean isGuide, final boolean checkUnfinishedGame) {
        QsThreadPollHelper.runOnHttpThread(new UserInfoRunnable(this, isGuide, checkUnfinishedGame));
    }

    /**
     * Switches HomeActivity to tab 0; other hosts are left alone.
     */
    public void showMainFragment() {
        FragmentActivity activity = getView().getActivity();
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).setIndex(0, false);
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void showNoviceGuide() {
        QsThreadPollHelper.post(new GameHomeGuideTask(this));
    }

    /**
     * 弹出NoviceGuide
     */
    public void showNoviceGuide_QsThread_1() {
        if (isViewDetach()) {
            return;
        }
        GameHomeFragmentBinding binding = getView().getContentBinding();

        int[] location = new int[2];
        // Reads cloud5 in window coordinates. Its width and height are 0 if it has not been laid
        // out yet.
        binding.cloud5.getLocationInWindow(location);

        int w = binding.cloud5.getWidth();
        int h = binding.cloud5.getHeight();
        // Bounds of cloud5 (挑战) in window coordinates. For example, location (40, 300) with size
        // 200x80 gives (40, 300, 240, 380). The guide later clips this area.
        final RectF rect = new RectF(location[0], location[1], location[0] + w, location[1] + h);
        L.i(initTag(), "requestShowNoviceGuide............." + rect.toShortString());

        // Checks detach again after measuring, before any view is touched.
        if (isViewDetach()) {
            return;
        }
        // An existing guide is made visible again and keeps its current step and listener.
        if (noviceGuideView != null) {
            noviceGuideView.setVisibility(View.VISIBLE);
        } else {
            showMainFragment();
            ViewStub viewStub = binding.vgTopLayout.getViewStub();
            // No guide is shown if the stub is null.
            if (viewStub == null) return;
            noviceGuideView = viewStub.inflate();
            NoviceGuideFrameView frameView = noviceGuideView.findViewById(R.id.ng_frame);
            final TextView descView = noviceGuideView.findViewById(R.id.tv_desc);
            final View fingerView = noviceGuideView.findViewById(R.id.iv_finger);
            final View clickTipsView = noviceGuideView.findViewById(R.id.tv_click_tips);
            noviceGuideView.findViewById(R.id.tv_skip).setOnClickListener(view -> onSkipNoviceGuideClick(view));
            descView.setText(getSpanned(getString(R.string.home_guide_0, UserConfig.getInstance().nikeName)));

            // Tag "0" marks the first guide step; outside taps handled by NoviceGuideClickListener
            // move it to "1" and then "2".
            frameView.setTag("0");
            // rect is captured now, so later steps clip the area cloud5 had at this moment.
            frameView.setOnClipSpaceClickListener(new NoviceGuideClickListener(this, descView, clickTipsView, rect, fingerView));
        }
    }

    public void startChallenge() {
        if (mInfo == null || mInfo.game == null || mInfo.user == null || mInfo.game.levelList == null) {
            QsToast.show("获取数据异常，请下拉刷新页面");
            return;
        }

        // Ignores the tap when no valid tab is selected, for example -1 or an index past the end
        // of the level list.
        final int index = getView().getContentBinding().vgTab.getSelectedIndex();
        if (index < 0 || index >= mInfo.game.levelList.size()) {
            return;
        }
        // Users in the novice guide start at once without an ink point check; other users first
        // wait for the check while loading is shown.
        if (mInfo.user.shouldNoviceGuide()) {
            if (L.isEnable()) L.i(initTag(), "startChallenge.... 新手引导");
            GameChallengeManager.getInstance().startNewChallenge(new LevelData(mInfo, index));
        } else {
            if (L.isEnable()) L.i(initTag(), "startChallenge.... 非新手引导");
            getView().loading(false);
            InkPointHelper.getInstance().checkInkPointExpiryAsync((success, canSpend) -> onSpendInkPointResult(index, success, canSpend));
        }
        // The event is uploaded for both branches but not after the early returns.
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.首页_开始临摹吧);
    }

    public void onTaskChanged_QsThread_3(String taskId) {
        GameHomeFragmentBinding binding = getView().getContentBinding();
        // Clears the tabs when nothing is loaded or the task differs from the loaded one; a
        // matching task keeps them while the data is fetched again.
        if (mInfo == null || mInfo.game == null || !taskId.equals(mInfo.game.taskId)) {
            //重置ui，数据需重新请求
            binding.vgTab.setData(null);
        }
        requestUserInfo();
    }

    public void requestExchangeTask_QsThread_2(final String newTaskId) {
        // Loading is closed here only on failure. A null model closes it without a toast.
        getView().loading(false);
        GameHttp http = createHttpRequest(GameHttp.class);
        BaseModel model = http.requestExchangeChallengeTask(newTaskId);
        if (isSuccess(model)) {
            onTaskChanged(newTaskId);
        } else {
            getView().loadingClose();
            if (model != null) QsToast.show(model.getMessage());
        }
    }

    public void requestSkipNoviceGuide_QsThread_4() {
        getView().loading(false);
        GameHttp http = createHttpRequest(GameHttp.class);
        BaseModel model = http.skipNoviceGuide();
        if (isSuccess(model)) {
            dismissNoviceGuide();
        } else {
            QsToast.show(R.string.network_error);
        }
        // Loading closes after either outcome.
        getView().loadingClose();
    }

    /**
     * Only closes loading, never opens it. The guide takes precedence, so a user who needs the
     * guide never gets the unfinished-game dialog.
     */
    public void requestUserInfo_QsThread_0(final boolean guide, final boolean checkUnfinishedGame) {
        GameHttp http = createHttpRequest(GameHttp.class);
        BaseModelReq req = new BaseModelReq();
        ModelUserHomeData model = http.getUserPracticeInfo(req);

        if (isSuccess(model, false) && model.data != null) {
            getView().loadingClose();
            getView().updateUserInfo(model.data);
            mInfo = model.data;
            if (mInfo.user != null && mInfo.user.shouldNoviceGuide()) {
                if (guide) {
                    showNoviceGuide();
                }
            } else if (checkUnfinishedGame && shouldShowUnfinishedGameDlg(model)) {
                showUnfinishedGameDlg();
            }
        } else {
            getView().loadingClose();
        }
    }
}
