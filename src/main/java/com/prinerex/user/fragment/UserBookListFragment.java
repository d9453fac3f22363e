/*
 * Lists a user's books as rows, where each row is an array of ModelBookInfoNew, and keeps those
 * rows in step with book events. initData picks the target user id and asks UserBookListPresenter
 * for the list, passing false. onRefresh also passes false and onLoad passes true, and every
 * request carries mListener. bindEventByQsPlugin registers five handlers that route each event
 * class to its onEvent method, and unbindEventByQsPlugin removes them. Some handlers patch the
 * displayed rows directly. Others edit the presenter's flat original list and regroup it into rows
 * through createBeautyData.
 */
package com.prinerex.user.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelBookInfoNew;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.user.presenter.UserBookListPresenter;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.BookCollectEvent;
import app.core.common.event.BookCountUpdateEvent;
import app.core.common.event.BookRemoveEvent;
import app.core.common.event.CommunityFollowEventTwo;
import app.core.common.event.MomentDetailUpdateEvent;
import app.util.AppUtils;
import app.ui.event.UserBookListCollectEventHandler;
import app.ui.event.UserBookListCountUpdateEventHandler;
import app.ui.event.UserBookListFollowEventHandler;
import app.ui.event.UserBookListFooterVisibleTask;
import app.ui.event.UserBookListMomentUpdateEventHandler;
import app.ui.event.UserBookListRemoveEventHandler;
import app.ui.item.BookRowItem;

import java.util.List;

@Presenter(value = UserBookListPresenter.class)
public class UserBookListFragment extends BasePullListFragment<UserBookListPresenter, ModelBookInfoNew[]> {
    /**
     * Filled from the "bundle_key_user_id" argument by bindBundleByQsPlugin. initData replaces it
     * with the UserConfig user id when it is null or empty.
     */
    @BindBundle("bundle_key_user_id") public String                                   targetUserId;
    /**
     * Set only by getInstance, so it is null when the fragment is created any other way. It is
     * passed unchanged to every requestBookList call.
     */
    private                                  UserHomeActivity.OnChildListTitleChanged mListener;

    public static UserBookListFragment getInstance(UserHomeActivity.OnChildListTitleChanged listener) {
        UserBookListFragment f = new UserBookListFragment();
        f.mListener = listener;
        return f;
    }

    private void initMyListView() {
        getPtrFrameLayout().setBackgroundColor(Color.TRANSPARENT);
        getListView().setBackgroundResource(R.color.bg_light);
    }

    @Override public void initData(Bundle savedInstanceState) {
        // The pull header is hidden and any refresh is closed before the first request, so the
        // initial load does not show the pull-to-refresh animation.
        getPtrFrameLayout().getHeaderView().setVisibility(View.INVISIBLE);
        closePullRefreshing();

        initMyListView();

        // For example, when the fragment is opened with no user id in its bundle, it lists the
        // books of the UserConfig user.
        if (TextUtils.isEmpty(targetUserId)) {
            targetUserId = UserConfig.getInstance().getUserId();
        }
        getPresenter().requestBookList(targetUserId, false, mListener);

    }

    /**
     * Walks the displayed rows, skipping null arrays, to find the first book whose productionId
     * equals event.bookId. It adds one to that book's collectedCount, re-sets the same list and
     * returns. A null bookId matches nothing.
     */
    @Subscribe public void onEvent(BookCollectEvent event) {
        List<ModelBookInfoNew[]> listData = getData();
        for (ModelBookInfoNew[] arr : listData) {
            if (arr == null) continue;
            for (ModelBookInfoNew item : arr) {
                if (event.bookId != null && event.bookId.equals(item.productionId)) {
                    item.collectedCount++;
                    setData(listData);
                    return;
                }
            }
        }
    }

    /**
     * Only paper-write books are checked. The matching book is removed from the presenter's flat
     * list, the rows are rebuilt from that list, and the method returns at once so the loop does
     * not go on over the list it just changed.
     */
    @Subscribe public void onEvent(CommunityFollowEventTwo event) {
        List<ModelBookInfoNew> listData = getPresenter().getOriginalData();
        for (ModelBookInfoNew info : listData) {
            if (info.isPaperWriteBook()) {
                if (event.bookId != null && event.bookId.equals(info.productionId)) {
                    listData.remove(info);
                    setData(getPresenter().createBeautyData(listData));
                    return;
                }
            }
        }
    }

    /**
     * Passes true, where initData and onRefresh pass false.
     */
    @Override public void onLoad() {
        getPresenter().requestBookList(targetUserId, true, mListener);
    }

    @Override public void onRefresh() {
        getPresenter().requestBookList(targetUserId, false, mListener);
    }


    @ThreadPoint(ThreadType.MAIN) public void setFooterVisible(boolean isShow) {
        // Posts a UserBookListFooterVisibleTask that holds this fragment and the flag. The footer
        // itself is changed in setFooterVisible_QsThread_0.
        QsThreadPollHelper.post(new UserBookListFooterVisibleTask(UserBookListFragment.this, isShow));
    }

    /**
     * Body of {@link #setFooterVisible(boolean)}, run on the main thread.
     */
    public void setFooterVisible_QsThread_0(boolean isShow) {
        // The footer count check means a call that matches the current state does nothing. The
        // footer is added only when none is present and removed only when one is present, so it is
        // never added twice.
        if (isShow && getListView().getFooterViewsCount() == 0) {
            getListView().addFooterView(getFooterView());
        } else if (!isShow && getListView().getFooterViewsCount() > 0) {
            getListView().removeFooterView(getFooterView());
        }
    }

    /**
     * Works like the follow event, but for screen-write books. The first match is removed from the
     * presenter's list and the rows are regrouped.
     */
    @Subscribe public void onEvent(BookRemoveEvent bookRemoveEvent) {
        List<ModelBookInfoNew> listData = getPresenter().getOriginalData();
        for (ModelBookInfoNew info : listData) {
            if (info.isScreenWriteBook()) {
                if (bookRemoveEvent.bookId != null && bookRemoveEvent.bookId.equals(info.productionId)) {
                    listData.remove(info);
                    setData(getPresenter().createBeautyData(listData));
                    return;
                }
            }
        }
    }

    /**
     * Sets collectedCount from event.count through parseIntSafe, then regroups the rows. Unlike
     * the other handlers, this loop does not stop at a match, so it rebuilds the rows once for
     * each matching screen-write book.
     */
    @Subscribe public void onEvent(BookCountUpdateEvent event) {
        List<ModelBookInfoNew> listData = getPresenter().getOriginalData();
        for (ModelBookInfoNew info : listData) {
            if (info.isScreenWriteBook()) {
                if (event.bookId != null && event.bookId.equals(info.productionId)) {
                    info.collectedCount = AppUtils.parseIntSafe(event.count);
                    setData(getPresenter().createBeautyData(listData));
                }
            }
        }
    }

    /**
     * Does the same count update for paper-write books, but stops after the first match.
     */
    @Subscribe public void onEvent(MomentDetailUpdateEvent event) {
        List<ModelBookInfoNew> listData = getPresenter().getOriginalData();
        for (ModelBookInfoNew info : listData) {
            if (info.isPaperWriteBook()) {
                if (event.bookId != null && event.bookId.equals(info.productionId)) {
                    info.collectedCount = AppUtils.parseIntSafe(event.count);
                    setData(getPresenter().createBeautyData(listData));
                    break;
                }
            }
        }
    }

    /**
     * Every row uses BookRowItem, whatever viewType is.
     */
    @Override public QsListAdapterItem<ModelBookInfoNew[]> getListAdapterItem(int viewType) {
        return new BookRowItem();
    }

    @Override public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        // With a null bundle, targetUserId keeps its current value. Otherwise it is overwritten
        // with the bundle's string, which may be null.
        if (bundle == null) return;
        targetUserId = ViewBindHelper.getString(bundle, "bundle_key_user_id");
    }

    @Override public void bindEventByQsPlugin() {
        // Each handler pairs this fragment with one event class, matching the five onEvent
        // overloads above.
        EventHelper.register(this, new EventHandler[]{
                new UserBookListCollectEventHandler(this, BookCollectEvent.class),
                new UserBookListRemoveEventHandler(this, BookRemoveEvent.class),
                new UserBookListCountUpdateEventHandler(this, BookCountUpdateEvent.class),
                new UserBookListFollowEventHandler(this, CommunityFollowEventTwo.class),
                new UserBookListMomentUpdateEventHandler(this, MomentDetailUpdateEvent.class)});
    }

    @Override public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    @Override public Object createPresenter() {
        QsPresenter<UserBookListFragment> presenter = new UserBookListPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
