/*
 * Shows the player's result after a level: avatar and nickname, the player's own rank, score and
 * stars, and two tabs of rankings for the level. createModelPagers builds a friends tab and a
 * national tab, each a RankingListFragment given the level id from gameData and a type code. The
 * player's own ranking arrives as a GameRankingEvent. bindEventByQsPlugin registers for it,
 * unbindEventByQsPlugin removes it, and updateView displays it. The next button closes the screen
 * and asks GameChallengeManager to load the next level.
 */
package com.prinerex.game.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseViewpagerFragment;
import com.prinerex.common.http.model.resp.ModelLevelChallengeRanking;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.game.GameData;
import com.prinerex.view.StarsShowView;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.viewpager.PagerSlidingTabStrip;
import com.garletix.qsbase.mvp.model.QsModelPager;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.GameRankingEvent;
import i.d.game.GameChallengeManager;
import app.game.fragment.handler.RankingClickListener;
import app.game.fragment.handler.RankingEventHandler;
import app.game.fragment.handler.UpdateRankingViewTask;

public class GameRankingFragment extends BaseViewpagerFragment {
    @Bind(R.id.iv_user_header)                                  public ImageView                  iv_user_header;
    @Bind(R.id.iv_king_hat)                                     public ImageView                  iv_king_hat;
    @Bind(R.id.tv_rank)                                         public TextView                   tv_rank;
    @Bind(R.id.tv_user_name)                                    public TextView                   tv_user_name;
    @Bind(R.id.tv_score)                                        public TextView                   tv_score;
    @Bind(R.id.ssv_stars)                                       public StarsShowView              ssv_stars;
    /**
     * createModelPagers dereferences gameData.baseData.levelId, so the bundle must carry this
     * object before the pagers are created.
     */
    @BindBundle("bk_game_data")                                 public GameData                   gameData;

    @Override
    public QsModelPager[] createModelPagers() {
        String lid = gameData.baseData.levelId;
        // Tab order puts friends first and national second; the type codes "2" and "1" go to the
        // list page unchanged.
        QsModelPager pager0 = createPager(lid, "好友排行", "2");
        QsModelPager pager1 = createPager(lid, "全国排行", "1");
        return new QsModelPager[]{pager0, pager1};
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_game_success_ranking;
    }

    /**
     * Each tab gets a fresh RankingListFragment whose arguments use the exact keys
     * RankingListFragment.bindBundleByQsPlugin reads back.
     */
    private QsModelPager createPager(String levelId, String title, String type) {
        QsModelPager pager = new QsModelPager();
        pager.fragment = new RankingListFragment();
        pager.title = title;
        Bundle bundle = new Bundle();
        bundle.putString("bk_level_id", levelId);
        bundle.putString("bk_ranking_type", type);
        pager.fragment.setArguments(bundle);
        return pager;
    }

    @Override
    public void initTab(PagerSlidingTabStrip indicator) {
        // Styles the tabs with one colour for the selected title and another for the rest. The
        // indicator is transparent, so only the text colour marks the selection. The size is 18
        // times the screen density, which is 54px on a density-3 screen.
        super.initTab(indicator);
        indicator.setSelectedTextColor(0xffc1a76b);
        indicator.setTextColor(0xff615333);
        indicator.setTextSize((int) (getResources().getDisplayMetrics().density * 18));
        indicator.setIndicatorColor(Color.TRANSPARENT);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Avatar and nickname come from the shared UserConfig rather than from the event, so they
        // show before any ranking arrives; the avatar is cropped to a circle.
        QsHelper.getImageHelper().load(UserConfig.getInstance().userPhotoUrl).circleCrop().into(iv_user_header);
        tv_user_name.setText(UserConfig.getInstance().nikeName);
    }

    @Subscribe
    public void onEvent(GameRankingEvent event) {
        ModelLevelChallengeRanking.UserInfo userInfo = event.userInfo;
        // Events without user info are dropped, so the previous rank display stays as it is.
        if(userInfo != null) {
            updateView(userInfo);
        }
    }

    /**
     * Hands the data to an UpdateRankingViewTask posted through QsThreadPollHelper; ThreadPoint
     * marks the work for the main thread.
     */
    @ThreadPoint(ThreadType.MAIN)
    @SuppressLint("SetTextI18n")
    public void updateView(ModelLevelChallengeRanking.UserInfo gameRankingData) {
        QsThreadPollHelper.post(new UpdateRankingViewTask(this, gameRankingData));
    }

    public void updateView_QsThread_0(ModelLevelChallengeRanking.UserInfo gameRankingData) {
        ssv_stars.showStars(gameRankingData.starNum, 2, false);
        int combo = gameRankingData.combo;
        // With a combo, the score line shows combo and score together: combo 5 and score 120 give
        // "连击5/120分". Without one, only "120分" is shown.
        if (combo > 0) {
            tv_score.setText(String.format("连击%s/%s分", Integer.valueOf(combo), Integer.valueOf(gameRankingData.score)));
        } else {
            tv_score.setText(gameRankingData.score + "分");
        }
        // Any exception while setting the rank or crown is printed and swallowed, leaving whatever
        // those views showed before.
        try {
            tv_rank.setText(getRankStr(gameRankingData.order));
            int order = gameRankingData.order;
            // Only places 1 to 3 get a crown, each with its own image; any other order hides it
            // with GONE, so it takes no space.
            if (order == 1) {
                iv_king_hat.setImageResource(R.mipmap.ic_king_hat1);
                iv_king_hat.setVisibility(View.VISIBLE);
            } else if (order == 2) {
                iv_king_hat.setImageResource(R.mipmap.ic_king_hat2);
                iv_king_hat.setVisibility(View.VISIBLE);
            } else if (order == 3) {
                iv_king_hat.setImageResource(R.mipmap.ic_king_hat3);
                iv_king_hat.setVisibility(View.VISIBLE);
            } else {
                iv_king_hat.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tv_next)
    @Override
    public void onViewClick(@NonNull View v) {
        // Finishes the host activity first, then asks the shared GameChallengeManager instance to
        // load the next level, then records the next-level event.
        activityFinish();
        GameChallengeManager.getInstance().loadNextLevel();
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.挑战成功_下一关);
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        // gameData is filled only when a bundle is present.
        if (bundle == null) {
            return;
        }
        gameData = (GameData) ViewBindHelper.get(bundle, "bk_game_data");
    }

    @Override
    public void bindEventByQsPlugin() {
        // Registers one RankingEventHandler for GameRankingEvent; unbindEventByQsPlugin undoes
        // this, so the two must stay paired.
        EventHelper.register(this, new EventHandler[]{new RankingEventHandler(this, GameRankingEvent.class)});
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        // Views are assigned only when found in the layout; missing ones keep their earlier
        // values.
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
        View headerView = view.findViewById(R.id.iv_user_header);
        if (headerView != null) {
            iv_user_header = (ImageView) headerView;
        }
        View kingHatView = view.findViewById(R.id.iv_king_hat);
        if (kingHatView != null) {
            iv_king_hat = (ImageView) kingHatView;
        }
        View starsView = view.findViewById(R.id.ssv_stars);
        if (starsView != null) {
            ssv_stars = (StarsShowView) starsView;
        }
        // The next button is wired through a RankingClickListener built around this fragment;
        // onViewClick handles the same id.
        RankingClickListener clickListener = new RankingClickListener(this);
        View nextView = view.findViewById(R.id.tv_next);
        if (nextView != null) {
            nextView.setOnClickListener(clickListener);
        }
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    /**
     * Pads single-digit ranks to two characters, so 7 becomes "07" and 12 stays "12".
     */
    private String getRankStr(int rank) {
        if(rank < 10) return "0" + rank;
        return String.valueOf(rank);
    }
}
