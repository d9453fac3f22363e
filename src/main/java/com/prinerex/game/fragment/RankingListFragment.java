/*
 * Shows one ranking list for a level as one tab of GameRankingFragment. The level id and ranking
 * type come from the arguments GameRankingFragment.createPager sets. initData asks
 * RankingListPresenter for that ranking, and every row is drawn by a LevelRankingItem. Loading and
 * error states use the game's own layouts.
 */
package com.prinerex.game.fragment;

import android.os.Bundle;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.common.http.model.resp.ModelLevelChallengeRanking;
import com.prinerex.game.presenter.RankingListPresenter;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

import app.game.adapter.LevelRankingItem;

@Presenter(value = RankingListPresenter.class)
public class RankingListFragment extends BaseListFragment<RankingListPresenter, ModelLevelChallengeRanking.UserInfo> {
    @BindBundle("bk_level_id")      public String levelId;
    @BindBundle("bk_ranking_type")  public String type;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both values are passed straight into the request, so they must be bound first; a missing
        // bundle leaves them null.
        getPresenter().requestRankData(levelId, type);
    }

    @Override
    public QsListAdapterItem<ModelLevelChallengeRanking.UserInfo> getListAdapterItem(int position) {
        return new LevelRankingItem();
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
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) {
            return;
        }
        levelId = ViewBindHelper.getString(bundle, "bk_level_id");
        type = ViewBindHelper.getString(bundle, "bk_ranking_type");
    }

    @Override
    public Object createPresenter() {
        QsPresenter<RankingListFragment> presenter = new RankingListPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
