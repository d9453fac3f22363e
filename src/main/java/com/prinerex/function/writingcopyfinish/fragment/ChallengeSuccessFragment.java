/*
 * Shows the result screen after a successful copy challenge. On start it asks the presenter to
 * upload the copy picture, and the presenter answers through main-thread callbacks for success,
 * error or a received treasure, each of which passes its arguments to a runnable posted through
 * QsThreadPollHelper. The success path fills in the score, hit counts, achievements and
 * treasure-box progress and builds a signed share URL. The share, treasure-box and continue views
 * are then handled in onViewClick. For novice users a guide overlay first highlights the treasure
 * box and, once the treasure is received, the continue button, which opens the ranking fragment.
 * onDestroy resets the copy data and its written characters.
 */
package com.prinerex.function.writingcopyfinish.fragment;

import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.prinerex.R;
import com.prinerex.bean.FontInfo;
import com.prinerex.common.base.fragment.BaseFragment;
import com.prinerex.common.dialog.AchievementType;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.ReceiveChallengeTreasureDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.model.resp.ModelChallengeCopyCreateResponse;
import com.prinerex.common.http.model.resp.ModelEmblemsAll;
import com.prinerex.common.http.model.resp.ModelReceiveTreasure;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.NoviceGuideFrameView;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.common.widget.imageview.AchievementReceiveImageView;
import com.prinerex.common.widget.imageview.StarScoreImageView;
import com.prinerex.common.widget.imageview.TreasureBoxImageView;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.function.writingcopyfinish.ChallengeSuccessShareActivity;
import com.prinerex.function.writingcopyfinish.presenter.ChallengeSuccessPresenter;
import com.prinerex.view.StarsShowView;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.util.AppUtils;
import app.util2.UrlHasher;
import i.d.p.i.finish.ChallengeSuccessClickListener;
import i.d.p.i.finish.UploadCopyPicErrorRunnable;
import i.d.p.i.finish.UploadCopyPicSuccessRunnable;
import i.d.p.i.finish.ReceiveTreasureRunnable;

@Presenter(ChallengeSuccessPresenter.class)
public class ChallengeSuccessFragment extends BaseFragment<ChallengeSuccessPresenter> {

    /**
     * Both bundle fields are filled again by bindBundleByQsPlugin under the same keys, and
     * initData hands them to the presenter for the upload.
     */
    @BindBundle("copy_transform_data") public CopyTransformData mCopyTransformData;
    @BindBundle("copy_data")           public CopyData          mCopyData;

    @Bind(R.id.ssiv_star)   public StarScoreImageView ssiv_star;
    @Bind(R.id.tv_score)    public TextView           tv_score;
    @Bind(R.id.tv_count1)   public TextView           tv_count1;
    @Bind(R.id.tv_count2)   public TextView           tv_count2;
    @Bind(R.id.tv_count3)   public TextView           tv_count3;
    @Bind(R.id.tv_count4)   public TextView           tv_count4;
    @Bind(R.id.tv_count5)   public TextView           tv_count5;
    @Bind(R.id.tv_max_combo)public TextView           tv_max_combo;
    //排行榜信息
    @Bind(R.id.tv_rank)         public TextView             copy_rank;
    @Bind(R.id.iv_user_header)  public ImageView            copy_photo;
    @Bind(R.id.tv_user_name)    public TextView             copy_name;
    /**
     * Uses the same id as tv_score, so once the view is found both fields refer to one view.
     */
    @Bind(R.id.tv_score)        public TextView             copy_score;
    @Bind(R.id.ssv_stars)       public StarsShowView        copy_stars;
    @Bind(R.id.iv_king_hat)     public ImageView            ic_king_hat;
    //下面
    @Bind(R.id.iv_achievement_receive) public AchievementReceiveImageView iv_achievement_receive; //领取成就
    @Bind(R.id.iv_treasure_box)        public TreasureBoxImageView        iv_treasure_box;        //宝箱
    @Bind(R.id.tv_continue)            public TextView                    tv_continue;            //继续

    /**
     * These stay null or 0 until the upload succeeds, so a share tap before then sends a null URL
     * and path and zero counts.
     */
    private String mShareUrl, mCopyPicPath, mCopyId;
    private int    mScore, mStarCount;
    /**
     * Stays null until the stub is first inflated, which is what makes showNoviceGuideView run its
     * setup only once.
     */
    private View   noviceGuideView; //新手引导的view

    @Override public boolean isShowBackButtonInDefaultView() {
        return true;
    }

    @Override public int layoutId() {
        return R.layout.fragment_challenge_success;
    }

    /**
     * The presenter is given this fragment so its callbacks can reach the public methods below.
     */
    @Override public Object createPresenter() {
        QsPresenter<ChallengeSuccessFragment> presenter = new ChallengeSuccessPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    /**
     * Each view is looked up again after the plugin binding, and every assignment is null-guarded,
     * so an id missing from the layout leaves the earlier value of that field untouched.
     */
    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;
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
        View rankView = view.findViewById(R.id.tv_rank);
        if (rankView != null) copy_rank = (TextView) rankView;
        View headerView = view.findViewById(R.id.iv_user_header);
        if (headerView != null) copy_photo = (ImageView) headerView;
        View userNameView = view.findViewById(R.id.tv_user_name);
        if (userNameView != null) copy_name = (TextView) userNameView;
        View copyScoreView = view.findViewById(R.id.tv_score);
        if (copyScoreView != null) copy_score = (TextView) copyScoreView;
        View starsView = view.findViewById(R.id.ssv_stars);
        if (starsView != null) copy_stars = (StarsShowView) starsView;
        View kingHatView = view.findViewById(R.id.iv_king_hat);
        if (kingHatView != null) ic_king_hat = (ImageView) kingHatView;
        View achievementView = view.findViewById(R.id.iv_achievement_receive);
        if (achievementView != null) iv_achievement_receive = (AchievementReceiveImageView) achievementView;
        View treasureBoxView = view.findViewById(R.id.iv_treasure_box);
        if (treasureBoxView != null) iv_treasure_box = (TreasureBoxImageView) treasureBoxView;

        //继续
        View continueView = view.findViewById(R.id.tv_continue);
        if (continueView != null) tv_continue = (TextView) continueView;
        //绑定点击事件
        ChallengeSuccessClickListener listener = new ChallengeSuccessClickListener(this);
        if (continueView != null) continueView.setOnClickListener(listener);
        //分享
        View shareView = view.findViewById(R.id.img_share);
        if (shareView != null) shareView.setOnClickListener(listener);
        //宝箱
        if (treasureBoxView != null) treasureBoxView.setOnClickListener(listener);
    }

    @Override public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        // A null bundle leaves both copy fields as they were, and initData would then pass those
        // values to the upload.
        if (bundle == null) return;
        mCopyTransformData = (CopyTransformData) ViewBindHelper.get(bundle, "copy_transform_data");
        mCopyData = (CopyData) ViewBindHelper.get(bundle, "copy_data");
    }

    /**
     * The outcome arrives later through onUploadSuccess or uploadCopyPicError, not as a return
     * value.
     */
    @Override public void initData(Bundle bundle) {
        //图片上传到服务器
        getPresenter().uploadCopyPic(mCopyData, mCopyTransformData);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        clearHistory();
    }

    private void clearHistory() {
        // Any exception here, including one from missing copy data, is only printed, so
        // destruction always completes.
        try {
            mCopyData.reset();
            FontInfo.clearWritenCharacters(mCopyData.bookId, mCopyData.words.size(), mCopyData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示新手引导页时获取spanned文本内容
     */
    private CharSequence getCharSequence(int res) {
        String tmp = QsHelper.getString(res);
        // FROM_HTML_MODE_COMPACT exists only from API 24, so older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(tmp, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(tmp);
        }
    }

    /**
     * 获取屏幕view的坐标
     */
    private RectF getViewRect(View view) {
        // Coordinates are relative to the window. For example, a 200x80 view at (100,400) gives
        // RectF(100,400,300,480).
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int w = view.getWidth();
        int h = view.getHeight();
        return new RectF(location[0], location[1], location[0] + w, location[1] + h);
    }

    /**
     * 去往排行榜
     */
    final void goNextView() {
        Bundle bundle = new Bundle();
        // The ranking fragment receives the book id under the key bk_level_id.
        bundle.putString("bk_level_id", mCopyData.bookId);
        Fragment fragment = new ChallengeSuccessRankingFragment();
        fragment.setArguments(bundle);
        commitFragment(fragment);
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.挑战成功_继续);
    }

    /**
     * 显示新手引导页
     */
    final void showNoviceGuideView() {
        if (getView() == null) return;
        if (noviceGuideView == null) {
            // inflate() replaces the stub in the hierarchy, so a later lookup of this id finds
            // nothing; the null check on noviceGuideView is what keeps this from running twice.
            ViewStub vsStub = (ViewStub) getView().findViewById(R.id.vs_novice_guide_challenge);
            if (vsStub == null) return;
            noviceGuideView = vsStub.inflate();
            NoviceGuideFrameView guideFrameView = noviceGuideView.findViewById(R.id.ng_frame);
            View fingerView = noviceGuideView.findViewById(R.id.iv_finger);
            TextView tvDesc = noviceGuideView.findViewById(R.id.tv_desc);
            tvDesc.setText(getCharSequence(R.string.receive_treasure_tips));

            RectF rectF = getViewRect(iv_treasure_box);
            L.i(initTag(), "showNoviceGuideView....button rect:" + rectF.toShortString());
            // A corner radius of half the height makes the highlight fully rounded at the ends; an
            // 80-pixel-high box gets radius 40.
            guideFrameView.clipRoundRect(rectF, rectF.height() / 2.0f, rectF.height() / 2.0f, true);
            guideFrameView.setOnClipSpaceClickListener(new NoviceGuideFrameView.OnClipSpaceClickListener() {
                @Override public void onClipOutClick(NoviceGuideFrameView frameView) {
                }

                // Tapping inside the highlight receives the treasure the same way a tap on a full
                // treasure box does; taps outside are ignored.
                @Override public void onClipInnerClick(NoviceGuideFrameView frameView) {
                    if (!AppUtils.isFastClick()) {
                        loading();
                        getPresenter().requestReceiveTreasure(true);
                    }
                }
            });

            startFingerAnim(fingerView, rectF, true);
        }
    }

    /**
     * 显示弹窗，提示用户未领取宝箱奖励
     */
    private void showUnReceiveTipsDialog() {
        CommonDialog.Builder builder = CommonDialog.createBuilder();
        builder.setMessage("有宝箱奖励还未领取哦! 放弃后宝箱需要重新收集");
        builder.setSecondButton(0, "放弃");
        builder.setThirdButton(1, "去领取");
        builder.setItemClickListener(new SimpleClickListener() {
            @Override public void onItemClick(int index) {
                // Index 0 (give up) asks the presenter to receive the treasure with false and then
                // moves on; index 1 only logs an event and stays on this screen.
                if (index == 0) {
                    getPresenter().requestReceiveTreasure(false);
                    goNextView();
                } else if (index == 1) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.宝箱_去领取);
                }
            }
        });
        builder.showInCurrentActivity();
    }

    /**
     * 开启手指引导动画
     */
    private void startFingerAnim(View fingerView, RectF rect, boolean needMoveToTop) {
        // The finger is positioned and animated only when its layout params carry margins;
        // otherwise its visibility and position are left unchanged.
        if (fingerView == null || rect == null) return;
        ViewGroup.LayoutParams lp = fingerView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            fingerView.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            // The margins place the finger's corner at the target, not its centre. For a rect from
            // top 400 to bottom 480, true gives topMargin 440 and false gives 400.
            mlp.leftMargin = (int) rect.centerX();
            mlp.topMargin = (int) (needMoveToTop ? rect.centerY() : rect.top);

            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_challenge_guide_finger);
            fingerView.startAnimation(animation);
        }
    }

    @Override
    @OnClick({2131297854, 2131296734, 2131296944})
    public void onViewClick(@NonNull View view) {
        int id = view.getId();
        // The share screen receives the URL, picture path, star count and score that
        // onUploadSuccess stored.
        if (id == R.id.img_share) {
            Bundle bundle = new Bundle();
            bundle.putString("share_url", mShareUrl);
            bundle.putString("share_pic_path", mCopyPicPath);
            bundle.putInt("share_star_count", mStarCount);
            bundle.putInt("share_score", mScore);
            intent2Activity(ChallengeSuccessShareActivity.class, bundle);
            getPresenter().shareCopyStatistics(mCopyData.bookId, mCopyId);
        } else if (id == R.id.iv_treasure_box) {
            // A tap on the box does nothing until its progress is full; the fast-click check keeps
            // a quick second tap from sending a second request.
            if (iv_treasure_box.isFullProgress() && !AppUtils.isFastClick()) {
                loading();
                getPresenter().requestReceiveTreasure(true);
            }
        } else if (id == R.id.tv_continue) {
            // With a full box the user is warned before leaving, because giving up reports the
            // treasure as not received.
            if (iv_treasure_box.isFullProgress()) {
                showUnReceiveTipsDialog();
            } else {
                goNextView();
            }
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void onUploadSuccess(ModelChallengeCopyCreateResponse.ModelChallengeCopyCreateResponseInfo responseInfo, int[] count) {
        QsThreadPollHelper.post(new UploadCopyPicSuccessRunnable(this, responseInfo, count));
    }

    /**
     * count must hold at least five entries, and they are shown in reverse order: count[4] goes to
     * tv_count1 and count[0] goes to tv_count5.
     */
    public void onUploadSuccess_QsThread_1(ModelChallengeCopyCreateResponse.ModelChallengeCopyCreateResponseInfo responseInfo, int[] count) {
        showContentView();

        mCopyPicPath = responseInfo.copyTempPicPath;
        mCopyId = responseInfo.copy_id;
        mScore = responseInfo.score;

        // The timestamp is placed both in the URL and in the hashed string, so the hash covers
        // exactly the copy_id and t values that are sent.
        String t = String.valueOf(System.currentTimeMillis());
        String sign = UrlHasher.hash("copy_id=" + mCopyId + "&t=" + t);
        // A URL that already has a query string gets the parameters with "&", and any other URL
        // gets them with "?". For example, "/share?x=1" becomes "/share?x=1&copy_id=...".
        if (responseInfo.challenge_share_url.contains("?")) {
            mShareUrl = responseInfo.challenge_share_url + "&copy_id=" + mCopyId + "&t=" + t + "&sign=" + sign;
        } else {
            mShareUrl = responseInfo.challenge_share_url + "?copy_id=" + mCopyId + "&t=" + t + "&sign=" + sign;
        }
        L.i(initTag(), "share url=" + mShareUrl);
        // The maximum score is 100 per word, so a 5-word copy is rated against 500.
        mStarCount = StarsShowView.getStarCount(mScore, mCopyData.words.size() * 100);

        ssiv_star.setCurrent(mStarCount);
        tv_score.setText(QsHelper.getString(R.string.score_replace, String.valueOf(mScore)));
        tv_max_combo.setText(QsHelper.getString(R.string.max_combo_rep, mCopyData.combo));
        tv_count1.setText(String.valueOf(count[4]));
        tv_count2.setText(String.valueOf(count[3]));
        tv_count3.setText(String.valueOf(count[2]));
        tv_count4.setText(String.valueOf(count[1]));
        tv_count5.setText(String.valueOf(count[0]));
        //添加领取的成就
        if (responseInfo.level != null && responseInfo.level.isLevelUp()) {
            //添加升级信息
            iv_achievement_receive.addLevelUpItem("Lv." + responseInfo.level.curr_val);
            EventUploadUtils.uploadLevelUpEvent(AppUtils.parseIntSafe(responseInfo.level.curr_val));
        }
        if (responseInfo.emblems != null && !responseInfo.emblems.isEmpty()) {
            //添加成就信息
            for (ModelEmblemsAll.ModelEmblem response : responseInfo.emblems) {
                // Emblems whose type and level map to no AchievementType are skipped silently.
                AchievementType type = AchievementType.getAchievementType(response.emblem_type, response.emblem_level);
                if (type != null) {
                    iv_achievement_receive.addAchievementItem(type);
                }
            }
        }
        // Only a positive coin count is shown, for example 20 as "x20"; a value that is zero or
        // parses to zero adds nothing.
        int parseIntSafe = AppUtils.parseIntSafe(responseInfo.coin_num);
        if (parseIntSafe > 0) {
            //添加字贝信息
            iv_achievement_receive.addReceiveCoinItem("x" + parseIntSafe);
        }
        // show() is called after all items are added, even when no items were added.
        iv_achievement_receive.show();
        iv_treasure_box.setProgress(AppUtils.parseIntSafe(responseInfo.chest_rate));

        //新手引导信息
        if (mCopyData.isNoviceGuide) {
            // Posting through tv_continue defers the guide to a later main-thread message instead
            // of showing it in the middle of this update.
            tv_continue.post(new ShowNoviceGuideRunnable(this));
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.新手引导_完成);
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void showReceiveTreasureDialog(ModelReceiveTreasure.TreasureInfo treasureInfo) {
        QsThreadPollHelper.post(new ReceiveTreasureRunnable(this, treasureInfo));
    }

    public void showReceiveTreasureDialog_QsThread_2(ModelReceiveTreasure.TreasureInfo treasureInfo) {
        //更新宝箱的信息
        if (iv_treasure_box != null) iv_treasure_box.setProgress(0);
        ReceiveChallengeTreasureDialog dialog = new ReceiveChallengeTreasureDialog();
        dialog.setCoinCount(AppUtils.parseIntSafe(treasureInfo.award_coin_num));
        dialog.show((getActivity()));

        // If the guide is still showing, it is moved from the treasure box to the continue button,
        // with new text and a listener that leads to the ranking.
        if (noviceGuideView != null && noviceGuideView.getVisibility() == View.VISIBLE) {
            NoviceGuideFrameView guideFrameView = noviceGuideView.findViewById(R.id.ng_frame);
            View fingerView = noviceGuideView.findViewById(R.id.iv_finger);
            TextView tvDesc = noviceGuideView.findViewById(R.id.tv_desc);
            tvDesc.setText(getCharSequence(R.string.challenge_success_guide_tips));
            RectF rectF = getViewRect(tv_continue);
            L.i(initTag(), "showNoviceGuideView....button rect:" + rectF.toShortString());
            guideFrameView.clipRoundRect(rectF, rectF.height() / 2.0f, rectF.height() / 2.0f, true);
            guideFrameView.setOnClipSpaceClickListener(new NoviceGuideClipClickListener(this));

            // false places the finger at the button's top edge instead of its vertical centre.
            startFingerAnim(fingerView, rectF, false);
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void uploadCopyPicError(String code, String msg) {
        // It only posts an UploadCopyPicErrorRunnable with the code and message.
        QsThreadPollHelper.post(new UploadCopyPicErrorRunnable(this, code, msg));
    }

    /**
     * 上传错误
     */
    public void uploadCopyPicError_QsThread_0(String code, String msg) {
        // Code "-4" closes the screen and shows the message only if there is one. Every other code
        // always shows a toast, falling back to network_bad, closes the screen and logs a
        // submit-failure event.
        if ("-4".equals(code)) {
            activityFinish();
            if (!TextUtils.isEmpty(msg)) {
                QsToast.show(msg);
            }
        } else {
            if (!TextUtils.isEmpty(msg)) {
                QsToast.show(msg);
            } else {
                QsToast.show(R.string.network_bad);
            }
            activityFinish();
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.挑战成功_提交失败);
        }
    }

}
