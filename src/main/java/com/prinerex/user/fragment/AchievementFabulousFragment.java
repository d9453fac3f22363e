/*
 * Lists ModelAchievementFabulousList entries for a user in a pull-to-refresh feed, with
 * AchievementFabulousItem rows and pages fetched through AchievementFabulousPresenter. The user id
 * is picked once in initData from the "bundle_key_user_id" argument, or from the signed-in user
 * when there are no arguments, and then reused for refresh and load-more. While bound, a handler
 * for BookRemoveEvent is registered with EventHelper and removed again on unbind.
 */
package com.prinerex.user.fragment;

import android.os.Bundle;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelAchievementFabulousList;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.presenter.AchievementFabulousPresenter;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;

import app.core.common.event.BookRemoveEvent;
import app.ui.event.AchievementFabulousEventHandler;
import app.ui.item.AchievementFabulousItem;

@Presenter(AchievementFabulousPresenter.class) public class AchievementFabulousFragment extends BasePullListFragment<AchievementFabulousPresenter, ModelAchievementFabulousList.ModelAchievementFabulousListItemInfo> {
    private String userId;

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            userId = UserConfig.getInstance().getUserId();
        } else {
            userId = bundle.getString("bundle_key_user_id");
        }
        // false asks for the first page; onLoad passes true for the next page with the same user
        // id.
        getPresenter().requestAchievementFabulousData(false, userId);
    }

    @Subscribe
    public void onEvent(BookRemoveEvent data) {
    }

    @Override
    public void onLoad() {
        getPresenter().requestAchievementFabulousData(true, userId);
    }

    @Override
    public void onRefresh() {
        getPresenter().requestAchievementFabulousData(false, userId);
    }

    @Override
    public QsListAdapterItem<ModelAchievementFabulousList.ModelAchievementFabulousListItemInfo> getListAdapterItem(int viewType) {
        return new AchievementFabulousItem();
    }

    @Override
    public void bindEventByQsPlugin() {
        // Pairs with unbindEventByQsPlugin, which unregisters this fragment.
        EventHelper.register(this, new EventHandler[]{new AchievementFabulousEventHandler(this, BookRemoveEvent.class)});
    }

    @Override
    public Object createPresenter() {
        QsPresenter<AchievementFabulousFragment> presenter = new AchievementFabulousPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }
}
