/*
 * Shows the ranking screen after a successful challenge: the user's avatar, name, stars, score and
 * rank on top, with friend and world ranking lists in tabs below. initData asks the presenter for
 * the world and friend rankings of levelId. Once both models are passed to updateView,
 * updateView_QsThread_0 fills the header from the world model and builds two tabs, each holding a
 * SuccessRankingListFragment. levelId and the view fields are filled by the bindBundleByQsPlugin
 * and bindViewByQsPlugin overrides, so those must run before ranking data arrives. The next button
 * finishes the activity.
 */
package com.prinerex.function.writingcopyfinish.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseViewpagerFragment;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.function.writingcopyfinish.presenter.ChallengeSuccessRankingPresenter;
import com.prinerex.view.StarsShowView;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.viewpager.PagerSlidingTabStrip;
import com.garletix.qsbase.mvp.model.QsModelPager;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.util.AppUtils;
import i.d.p.i.finish.ChallengeRankingClickListener;
import i.d.p.i.finish.UpdateRankingViewRunnable;

/**
 * @Note 书法挑战赛，成功后排行
 */
@Presenter(ChallengeSuccessRankingPresenter.class)
public class ChallengeSuccessRankingFragment extends BaseViewpagerFragment<ChallengeSuccessRankingPresenter> {
    /**
     * Level id read from the "bk_level_id" argument in bindBundleByQsPlugin and passed unchanged
     * to both ranking requests.
     */
    @BindBundle("bk_level_id")
    public String levelId;

    /**
     * These view fields are assigned in bindViewByQsPlugin and stay null if their id is absent
     * from the layout; updateView_QsThread_0 dereferences them directly, so the layout must
     * contain all six ids.
     */
    @Bind(R.id.tv_rank)
    public TextView tv_rank;
    @Bind(R.id.tv_user_name)
    public TextView tv_user_name;
    @Bind(R.id.tv_score)
    public TextView tv_score;

    @Bind(R.id.iv_user_header)
    public ImageView iv_user_header;
    @Bind(R.id.iv_king_hat)
    public ImageView iv_king_hat;
    @Bind(R.id.ssv_stars)
    public StarsShowView ssv_stars;

    @Override public boolean isShowBackButtonInDefaultView() {
        return true;
    }

    @Override public int layoutId() {
        return R.layout.fragment_challenge_success_ranking;
    }

    /**
     * Returns no pagers at creation; the tabs are built only when both ranking models are
     * supplied, in updateView_QsThread_0.
     */
    @Override public QsModelPager[] createModelPagers() {
        return null;
    }

    /**
     * Both requests use levelId, so the bundle must already be bound when this runs.
     */
    @Override public void initData(Bundle bundle) {
        getPresenter().requestWorldRankingData(levelId);
        getPresenter().requestFriendRankingData(levelId);
    }

    /**
     * Wraps one ranking model in a new list fragment under "bk_ranking_data", the same key
     * SuccessRankingListFragment reads back in its bindBundleByQsPlugin.
     */
    private SuccessRankingListFragment createListFragment(ModelBookCopyUserList userRankingData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bk_ranking_data", userRankingData);
        SuccessRankingListFragment fragment = new SuccessRankingListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void initTab(PagerSlidingTabStrip tabs) {
        super.initTab(tabs);
        tabs.setSelectedTextColor(0xffc1a76b);
        tabs.setTextColor(0xff615333);
        // Text size is 18 scaled by screen density and truncated to int, e.g. 54 px at density
        // 3.0.
        tabs.setTextSize((int) (18 * getResources().getDisplayMetrics().density));
        // A transparent indicator leaves only the selected and unselected text colours to mark the
        // current tab.
        tabs.setIndicatorColor(Color.TRANSPARENT);
    }

    @OnClick({R.id.tv_next})
    @Override public void onViewClick(@NonNull View v) {
        // Finishes the host activity first, then records the next-level event.
        activityFinish();
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.挑战成功_下一关);
    }

    /**
     * 更新
     */
    @ThreadPoint(ThreadType.MAIN)
    public void updateView(ModelBookCopyUserList worldModel, ModelBookCopyUserList friendModel) {
        // Does no view work here; both models are handed to a runnable posted through
        // QsThreadPollHelper, matching the MAIN thread point.
        QsThreadPollHelper.post(new UpdateRankingViewRunnable(this, worldModel, friendModel));
    }

    public void updateView_QsThread_0(ModelBookCopyUserList worldModel, ModelBookCopyUserList friendModel) {
        // Header values come from the world model and the stored user config; the friend model is
        // used only for its tab.
        showContentView();
        QsHelper.getImageHelper().load(UserConfig.getInstance().userPhotoUrl).circleCrop().into(iv_user_header);
        tv_user_name.setText(UserConfig.getInstance().nikeName);
        int starsNum = AppUtils.parseIntSafe(worldModel.star_num);

        // The star count is parsed from the world model's string field before it is shown.
        ssv_stars.showStars(starsNum, 2, false);
        int combo = AppUtils.parseIntSafe(worldModel.user_combo);
        // With a combo, e.g. user_combo "3" and user_score "85", the text reads 连击3/85分; with
        // combo 0 it is just 85分.
        if (combo > 0) {
            tv_score.setText(String.format("连击%s/%s分", worldModel.user_combo, worldModel.user_score));
        } else {
            tv_score.setText(worldModel.user_score + "分");
        }
        // Rank text and crown are set inside a try, so a failure here is printed and the pagers
        // below are still built.
        try {
            tv_rank.setText(getRankStr(worldModel.user_order));
            // Ranks 1, 2 and 3 each get their own crown image; any other rank hides the crown,
            // which also clears a crown left from an earlier update.
            if (worldModel.user_order == 1) {
                iv_king_hat.setImageResource(R.mipmap.ic_king_hat1);
                iv_king_hat.setVisibility(View.VISIBLE);
            } else if (worldModel.user_order == 2) {
                iv_king_hat.setImageResource(R.mipmap.ic_king_hat2);
                iv_king_hat.setVisibility(View.VISIBLE);
            } else if (worldModel.user_order == 3) {
                iv_king_hat.setImageResource(R.mipmap.ic_king_hat3);
                iv_king_hat.setVisibility(View.VISIBLE);
            } else {
                iv_king_hat.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tabs are rebuilt from the same two models and handed to the base pager setup.
        QsModelPager[] pagers = createModelPagers(worldModel, friendModel);
        initViewPager(pagers, 3);
    }

    private QsModelPager[] createModelPagers(ModelBookCopyUserList worldModel, ModelBookCopyUserList friendModel) {
        QsModelPager friendPager = new QsModelPager();
        friendPager.fragment = createListFragment(friendModel);
        friendPager.position = 0;
        friendPager.title = "好友排行";

        QsModelPager worldPager = new QsModelPager();
        worldPager.fragment = createListFragment(worldModel);
        worldPager.position = 0;
        worldPager.title = "全国排行";
        // The friend pager comes first in the array and the world pager second.
        return new QsModelPager[]{friendPager, worldPager};
    }

    /**
     * Pads ranks below 10 to two digits, e.g. 7 gives "07" and 0 gives "00"; 10 and above print
     * unchanged.
     */
    private String getRankStr(int rank) {
        if (rank < 10) {
            return "0" + rank;
        } else {
            return String.valueOf(rank);
        }
    }

    @Override public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        // A null bundle leaves levelId at its previous value.
        if (bundle == null) {
            return;
        }
        levelId = ViewBindHelper.getString(bundle, "bk_level_id");
    }

    /**
     * Each lookup assigns only when the id is found, so a missing view keeps its previous value
     * instead of being overwritten.
     */
    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View rankView = view.findViewById(R.id.tv_rank);
        if (rankView != null) {
            tv_rank = (TextView) rankView;
        }
        View userNameView = view.findViewById(R.id.tv_user_name);
        if (userNameView != null) {
            tv_user_name = (TextView) userNameView;
        }
        View scoreView = view.findViewById(R.id.tv_score);
        if (scoreView != null) {
            tv_score = (TextView) scoreView;
        }
        View userHeaderView = view.findViewById(R.id.iv_user_header);
        if (userHeaderView != null) {
            iv_user_header = (ImageView) userHeaderView;
        }
        View kingHatView = view.findViewById(R.id.iv_king_hat);
        if (kingHatView != null) {
            iv_king_hat = (ImageView) kingHatView;
        }
        View starsView = view.findViewById(R.id.ssv_stars);
        if (starsView != null) {
            ssv_stars = (StarsShowView) starsView;
        }
        // The next button gets its listener only when tv_next exists in the layout.
        ChallengeRankingClickListener clickListener = new ChallengeRankingClickListener(this);
        View nextView = view.findViewById(R.id.tv_next);
        if (nextView != null) {
            nextView.setOnClickListener(clickListener);
        }
    }

    /**
     * Creates the presenter and binds it to this fragment before handing it to the base class.
     */
    @Override public Object createPresenter() {
        QsPresenter<ChallengeSuccessRankingFragment> presenter = new ChallengeSuccessRankingPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
