/*
 * Shows the result screen after a won challenge and drives what happens next. initData sends the
 * bundled gameData to the presenter for upload. onUploadSuccess_QsThread_0 then fills the stars,
 * score, combo, per-result counts, achievement items and chest progress, and may start the novice
 * guide over the chest. The chest's full-progress state decides the two taps: on continue, a full
 * chest raises a warning dialog and anything else goes straight to the ranking fragment; on the
 * chest, a full chest starts a treasure request. showReceiveTreasureDialog_QsThread_1 empties the
 * chest and, if the guide is on screen, moves its cut-out onto the continue button.
 */
package com.prinerex.game;

import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.dialog.AchievementType;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.ReceiveChallengeTreasureDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.model.resp.ModelLevelChallengeResult;
import com.prinerex.common.http.model.resp.ModelReceiveTreasure;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.NoviceGuideFrameView;
import com.prinerex.common.widget.game.GameData;
import com.prinerex.common.widget.imageview.AchievementReceiveImageView;
import com.prinerex.common.widget.imageview.StarScoreImageView;
import com.prinerex.common.widget.imageview.TreasureBoxImageView;
import com.prinerex.game.fragment.GameRankingFragment;
import com.prinerex.game.presenter.GameSuccessPresenter;
import com.prinerex.view.StarsShowView;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.util.AppUtils;
import i.d.game.GameSuccessClickListener;
import app.common.game.GameSuccessUploadRunnable;
import i.d.game.GameSuccessTreasureRunnable;

import java.util.List;

/**
 * 挑战成功界面
 */
@Presenter(GameSuccessPresenter.class)
public class GameSuccessActivity extends BaseActivity<GameSuccessPresenter> {

    /**
     * Set both by the annotation and by bindBundleByQsPlugin from key "bk_game_data". It is read
     * for the word count, combo and guide flag, and is handed unchanged to the presenter and to
     * the ranking fragment.
     */
    @BindBundle("bk_game_data")
    public GameData gameData;

    /**
     * Made INVISIBLE, not GONE, once the ranking fragment is committed, so it keeps its space in
     * the layout.
     */
    @Bind(R.id.vg_success_view)
    public View vg_success_view;
    @Bind(R.id.ssiv_star)
    public StarScoreImageView ssiv_star;
    @Bind(R.id.tv_score)
    public TextView tv_score;
    @Bind(R.id.tv_count1)
    public TextView tv_count1;
    @Bind(R.id.tv_count2)
    public TextView tv_count2;
    @Bind(R.id.tv_count3)
    public TextView tv_count3;
    @Bind(R.id.tv_count4)
    public TextView tv_count4;
    @Bind(R.id.tv_count5)
    public TextView tv_count5;
    @Bind(R.id.tv_max_combo)
    public TextView tv_max_combo;
    @Bind(R.id.iv_achievement_receive)
    public AchievementReceiveImageView iv_achievement_receive;
    /**
     * isFullProgress on this view decides what both the continue tap and the chest tap do.
     */
    @Bind(R.id.iv_treasure_box)
    public TreasureBoxImageView iv_treasure_box;
    @Bind(R.id.tv_continue)
    public TextView tv_continue;

    @Override public int layoutId() {
        return R.layout.activity_game_success;
    }

    @Override public boolean isTransparentStatusBar() {
        return true;
    }

    @Override public int loadingLayoutId() {
        return R.layout.game_loading_view;
    }

    @Override public int errorLayoutId() {
        return R.layout.game_error_view;
    }

    @Override public boolean isOpenViewState() {
        return true;
    }

    @Override public boolean isShowBackButtonInDefaultView() {
        return true;
    }

    /**
     * The presenter is given this activity before it is returned, so its later callbacks have a
     * screen to act on.
     */
    @Override public Object createPresenter() {
        GameSuccessPresenter presenter = new GameSuccessPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    /**
     * Only starts the upload; the content is shown later by showContentView inside
     * onUploadSuccess_QsThread_0.
     */
    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.mipmap.bg_game_success);
        getPresenter().uploadGameData(gameData);
    }

    /**
     * 挑战成功，上传信息
     *
     * @param resultInfo 结果信息
     * @param totalScore 总分
     * @param counts     各种结果统计
     */
    @ThreadPoint(ThreadType.MAIN)
    public void onUploadSuccess(final ModelLevelChallengeResult.ResultInfo resultInfo, final int totalScore, final int[] counts) {
        // The UI work is not done here; the arguments are wrapped in a runnable and posted through
        // the thread pool helper.
        QsThreadPollHelper.post(new GameSuccessUploadRunnable(this, resultInfo, totalScore, counts));
    }

    /**
     * Expects a non-null resultInfo and a counts array of at least five entries, because both are
     * dereferenced without checks.
     */
    public void onUploadSuccess_QsThread_0(ModelLevelChallengeResult.ResultInfo resultInfo, int totalScore, int[] counts) {
        showContentView();
        //1.设置星级
        int totalStars = gameData.words.size() * 100;
        int starCount = StarsShowView.getStarCount(totalScore, totalStars);
        ssiv_star.setCurrent(starCount);

        //2.设置分数
        tv_score.setText(QsHelper.getString(R.string.score_replace, String.valueOf(totalScore)));

        //3.设置最大连击
        tv_max_combo.setText(QsHelper.getString(R.string.max_combo_rep, gameData.combo));

        //4.设置各种结果统计
        tv_count1.setText(String.valueOf(counts[4]));
        // Counts are shown in reverse order: counts[4] goes to tv_count1 and counts[0] to
        // tv_count5.
        tv_count2.setText(String.valueOf(counts[3]));
        tv_count3.setText(String.valueOf(counts[2]));
        tv_count4.setText(String.valueOf(counts[1]));
        tv_count5.setText(String.valueOf(counts[0]));

        //5.处理成就信息
        ModelLevelChallengeResult.UserLevelInfo userLevel = resultInfo.level;
        // A level-up adds an item labelled from userLv, so userLv 5 shows "Lv.5", and the same
        // level is reported as an event.
        if (userLevel != null && userLevel.isLevelUp()) {
            iv_achievement_receive.addLevelUpItem("Lv." + resultInfo.level.userLv);
            EventUploadUtils.uploadLevelUp(resultInfo.level.userLv);
        }
        List<ModelLevelChallengeResult.EmblemsModel> emblemsModels = resultInfo.emblems;
        if (emblemsModels != null && !emblemsModels.isEmpty()) {
            for (ModelLevelChallengeResult.EmblemsModel emblem : resultInfo.emblems) {
                // Emblems whose type and level map to no AchievementType come back null and are
                // skipped.
                AchievementType type = AchievementType.getAchievementType(emblem.emblemType, String.valueOf(emblem.emblemLevel));
                if (type != null) iv_achievement_receive.addAchievementItem(type);
            }
        }
        // Coins appear only when positive, so 30 shows as "x30" and 0 adds nothing.
        if (resultInfo.coinNum > 0) {
            iv_achievement_receive.addReceiveCoinItem("x" + resultInfo.coinNum);
        }
        // show is called only after every item has been added.
        iv_achievement_receive.show();

        //6.设置宝箱信息
        iv_treasure_box.setProgress(resultInfo.chestRate);

        // The guide is posted to run later rather than shown at once, because it reads the chest's
        // size and window position through getViewRect. Finishing the guide is reported as soon as
        // it is scheduled.
        if (gameData.baseData.shouldShowNoviceGuide()) {
            tv_continue.post(() -> showNoviceGuideView());
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.新手引导_完成);
        }
    }

    /**
     * A chest tap does nothing unless the chest is full, and repeated fast taps are ignored; true
     * is passed as the first argument of the request.
     */
    @Override @OnClick({R.id.tv_continue, R.id.iv_treasure_box})
    public void onViewClick(@NonNull View v) {
        int id = v.getId();
        if (id == R.id.tv_continue) {
            if (iv_treasure_box.isFullProgress()) showUnReceiveTipsDialog();
            else goNextView();

        } else if (id == R.id.iv_treasure_box) {
            if (iv_treasure_box.isFullProgress() && !AppUtils.isFastClick()) {
                loading();
                getPresenter().requestReceiveTreasure(true, gameData);
            }
        }
    }

    /**
     * Package-private so GameSuccessGuideClickListener can call it; the same gameData goes to the
     * ranking fragment under the same bundle key.
     */
    final void goNextView() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bk_game_data", gameData);
        GameRankingFragment fragment = new GameRankingFragment();
        fragment.setArguments(bundle);
        commitFragment(fragment);
        vg_success_view.setVisibility(View.INVISIBLE);

        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.挑战成功_继续);
    }

    /**
     * Null until the guide stub is inflated. Once it is set, showNoviceGuideView does nothing
     * more, and showReceiveTreasureDialog_QsThread_1 checks it to decide whether to move the
     * guide.
     */
    private View noviceGuideView;

    private void showNoviceGuideView() {
        if (noviceGuideView == null) {
            ViewStub viewStub = findViewById(R.id.vs_novice_guide_success);
            // A ViewStub leaves the hierarchy once inflated, so a missing stub ends here and
            // leaves the guide unset.
            if (viewStub == null) return;
            noviceGuideView = viewStub.inflate();
            NoviceGuideFrameView ngfv_frame = noviceGuideView.findViewById(R.id.ng_frame);
            View iv_finger = noviceGuideView.findViewById(R.id.iv_finger);
            ((TextView) noviceGuideView.findViewById(R.id.tv_desc)).setText(getCharSequence(R.string.receive_treasure_tips));

            // The guide takes the touches that would scroll, so a short screen scrolls the whole chest into view first.
            iv_treasure_box.requestRectangleOnScreen(new android.graphics.Rect(0, 0, iv_treasure_box.getWidth(), iv_treasure_box.getHeight()), true);
            // The rect is read after the scroll request, so it uses the chest's position after
            // scrolling.
            RectF rectF = getViewRect(iv_treasure_box);
            L.i(initTag(), "showNoviceGuideView....button rect:" + rectF.toShortString());
            // A corner radius of half the height gives a pill-shaped cut-out; a 120 px tall chest
            // gets radius 60.
            ngfv_frame.clipRoundRect(rectF, rectF.height() / 2, rectF.height() / 2, true);
            ngfv_frame.setOnClipSpaceClickListener(new NoviceGuideFrameView.OnClipSpaceClickListener() {
                // A tap inside the cut-out sends the same request as a chest tap, but without
                // checking that the chest is full.
                @Override public void onClipInnerClick(NoviceGuideFrameView clipView) {
                    if (!AppUtils.isFastClick()) {
                        loading();
                        getPresenter().requestReceiveTreasure(true, gameData);
                    }
                }

                @Override public void onClipOutClick(NoviceGuideFrameView clipView) {
                }
            });
            // With vCenter true, the finger points at the middle of the chest.
            startFingerAnim(iv_finger, rectF, true);
        }
    }

    /**
     * Returns window coordinates: a view at (40, 900) sized 200×120 gives RectF(40, 900, 240,
     * 1020).
     */
    private RectF getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        return new RectF(location[0], location[1], location[0] + viewWidth, location[1] + viewHeight);
    }

    /**
     * Parses the string resource as HTML, using FROM_HTML_MODE_COMPACT from API 24 (N) and the
     * single-argument form on older releases.
     */
    private CharSequence getCharSequence(int strId) {
        String text = QsHelper.getString(strId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(text);
        }
    }

    /**
     * 弹出宝箱奖励弹窗
     *
     * @param treasureInfo 宝箱奖励
     */
    @ThreadPoint(ThreadType.MAIN)
    public void showReceiveTreasureDialog(ModelReceiveTreasure.TreasureInfo treasureInfo) {
        QsThreadPollHelper.post(new GameSuccessTreasureRunnable(this, treasureInfo));
    }

    /**
     * Resetting progress to 0 makes a later continue tap go straight to the next view instead of
     * raising the warning. The award count goes through parseIntSafe before reaching the dialog.
     */
    public void showReceiveTreasureDialog_QsThread_1(ModelReceiveTreasure.TreasureInfo treasureInfo) {
        if (iv_treasure_box != null) iv_treasure_box.setProgress(0);
        ReceiveChallengeTreasureDialog dialog = new ReceiveChallengeTreasureDialog();
        int coin = AppUtils.parseIntSafe(treasureInfo.award_coin_num);
        dialog.setCoinCount(coin);
        dialog.show(this);

        //综合新手引导
        if (noviceGuideView != null && noviceGuideView.getVisibility() == View.VISIBLE) {
            NoviceGuideFrameView ngfv_frame = noviceGuideView.findViewById(R.id.ng_frame);
            View iv_finger = noviceGuideView.findViewById(R.id.iv_finger);
            ((TextView) noviceGuideView.findViewById(R.id.tv_desc)).setText(getCharSequence(R.string.challenge_success_guide_tips));
            RectF rectF = getViewRect(tv_continue);
            L.i(initTag(), "showNoviceGuideView....button rect:" + rectF.toShortString());
            ngfv_frame.clipRoundRect(rectF, rectF.height() / 2, rectF.height() / 2, true);
            ngfv_frame.setOnClipSpaceClickListener(new GameSuccessGuideClickListener(this));
            // With vCenter false, the finger points at the top edge of the button instead of its
            // centre.
            startFingerAnim(iv_finger, rectF, false);
        }
    }

    /**
     * 设置手指动画
     *
     * @param iv_finger 手指view
     * @param rectF     接受控件数据
     */
    private void startFingerAnim(View iv_finger, RectF rectF, boolean vCenter) {
        // Does nothing unless the finger's layout params carry margins. For the rect (40, 900,
        // 240, 1020), leftMargin is 140, and topMargin is 960 when vCenter is true and 900 when it
        // is false.
        if (iv_finger != null && rectF != null) {
            ViewGroup.LayoutParams lp = iv_finger.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                iv_finger.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
                marginLayoutParams.leftMargin = (int) rectF.centerX();
                marginLayoutParams.topMargin = (int) (vCenter ? rectF.centerY() : rectF.top);
                iv_finger.requestLayout();
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_challenge_guide_finger);
                iv_finger.startAnimation(animation);
            }
        }
    }

    /**
     * 弹出宝箱未领取的提示
     */
    private void showUnReceiveTipsDialog() {
        // Button 0 gives up the chest and button 1 only reports the "go claim" choice, leaving the
        // user on this screen to tap the chest.
        CommonDialog.Builder builder = CommonDialog.createBuilder();
        builder.setMessage("有宝箱奖励还未领取哦! 放弃后宝箱需要重新收集");
        builder.setSecondButton(0, "放弃");
        builder.setThirdButton(1, "去领取");
        builder.setItemClickListener(new SimpleClickListener() {
            @Override public void onItemClick(int which) {
                if (which == 0) {
                    // The give-up request is sent with false, and the screen moves on without
                    // waiting for its reply.
                    getPresenter().requestReceiveTreasure(false, gameData);
                    goNextView();
                } else if (which == 1) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.宝箱_去领取);
                }
            }
        });
        builder.showInCurrentActivity();
    }

    /**
     * A null bundle leaves gameData as it was.
     */
    @Override public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) return;
        gameData = (GameData) ViewBindHelper.get(bundle, "bk_game_data");
    }

    /**
     * Each field is overwritten only when its id is found, and the casts assume the layout
     * declares those view types. Continue and chest share a single GameSuccessClickListener.
     */
    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;
        View successView = view.findViewById(R.id.vg_success_view);
        if (successView != null) vg_success_view = successView;
        View starView = view.findViewById(R.id.ssiv_star);
        if (starView != null) ssiv_star = (StarScoreImageView) starView;
        View scoreView = view.findViewById(R.id.tv_score);
        if (scoreView != null) tv_score = (TextView) scoreView;
        View count1View = view.findViewById(R.id.tv_count1);
        if (count1View != null) tv_count1 = (TextView) count1View;
        View count2View = view.findViewById(R.id.tv_count2);
        if (count2View != null) tv_count2 = (TextView) count2View;
        View count3View = view.findViewById(R.id.tv_count3);
        if (count3View != null) tv_count3 = (TextView) count3View;
        View count4View = view.findViewById(R.id.tv_count4);
        if (count4View != null) tv_count4 = (TextView) count4View;
        View count5View = view.findViewById(R.id.tv_count5);
        if (count5View != null) tv_count5 = (TextView) count5View;
        View maxComboView = view.findViewById(R.id.tv_max_combo);
        if (maxComboView != null) tv_max_combo = (TextView) maxComboView;
        View achievementView = view.findViewById(R.id.iv_achievement_receive);
        if (achievementView != null) iv_achievement_receive = (AchievementReceiveImageView) achievementView;
        View treasureBoxView = view.findViewById(R.id.iv_treasure_box);
        if (treasureBoxView != null) iv_treasure_box = (TreasureBoxImageView) treasureBoxView;
        View continueView = view.findViewById(R.id.tv_continue);
        if (continueView != null) tv_continue = (TextView) continueView;

        GameSuccessClickListener clickListener = new GameSuccessClickListener(this);
        if (continueView != null) continueView.setOnClickListener(clickListener);
        if (treasureBoxView != null) treasureBoxView.setOnClickListener(clickListener);
    }
}
