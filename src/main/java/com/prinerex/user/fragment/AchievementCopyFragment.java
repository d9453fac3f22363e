/*
 * Lists a user's book copies in a pull-to-refresh feed, with each row drawn by BookFeedItem. The
 * user id comes from the "bundle_key_user_id" argument, or from the signed-in user when there are
 * no arguments, and refresh and load-more reuse it. A BookCopyDeletedEvent removes the matching
 * copies from the shown list without a new request.
 */
package com.prinerex.user.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.presenter.AchievementCopyPresenter;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;

import app.core.common.event.BookCopyDeletedEvent;
import app.ui.event.AchievementCopyEventHandler;
import app.ui.item.BookFeedItem;

import java.util.ArrayList;
import java.util.List;

@Presenter(AchievementCopyPresenter.class) public class AchievementCopyFragment extends BasePullListFragment<AchievementCopyPresenter, ModelBookInfo> {
    private String userId;

    @Override public QsListAdapterItem<ModelBookInfo> getListAdapterItem(int viewType) {
        return new BookFeedItem(0);
    }

    @Override public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            userId = UserConfig.getInstance().getUserId();
        } else {
            userId = bundle.getString("bundle_key_user_id");
        }
        getPresenter().requestAchievementCopyData(false, userId);
    }

    @Subscribe
    public void onEvent(BookCopyDeletedEvent data) {
        // An event without a copy id is dropped before the loop, which would otherwise call equals
        // on null.
        if (data == null || TextUtils.isEmpty(data.copyId)) {
            return;
        }
        List<ModelBookInfo> datas = getData();
        // Builds a filtered copy instead of removing in place; every entry whose copy_id equals
        // the event's id is left out, duplicates included, and the list is swapped in one setData
        // call.
        List<ModelBookInfo> newData = new ArrayList<>();
        for (ModelBookInfo book : datas) {
            if (!data.copyId.equals(book.copy_id)) {
                newData.add(book);
            }
        }
        setData(newData);
    }

    @Override public void onLoad() {
        getPresenter().requestAchievementCopyData(true, userId);
    }

    @Override public void onRefresh() {
        getPresenter().requestAchievementCopyData(false, userId);
    }

    @Override public void bindEventByQsPlugin() {
        EventHelper.register(this, new EventHandler[]{new AchievementCopyEventHandler(this, BookCopyDeletedEvent.class)});
    }

    @Override public Object createPresenter() {
        QsPresenter<AchievementCopyFragment> presenter = new AchievementCopyPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }
}
