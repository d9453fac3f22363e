/*
 * Shows the community follow list in a pull-to-refresh list, loading pages through
 * CommunityFollowPresenter and drawing each entry with CommunityBookItem. The first load and
 * refresh request data with false, and load-more requests it with true. Events registered in
 * bindEventByQsPlugin either remove a matching entry (BookRemoveEvent, CommunityFollowEventTwo) or
 * scroll the list to the top (CommunityFollowEventThree, and CommunityEvent for the community
 * page). Share taps come back through simpleListener with a position that is checked against the
 * current data before the presenter is asked to share that entry.
 */
package com.prinerex.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.model.resp.ModelCommunityHotList;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.home.HomePages;
import com.prinerex.home.presenter.CommunityFollowPresenter;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;

import app.core.common.event.BookRemoveEvent;
import app.core.common.event.CommunityEvent;
import app.core.common.event.CommunityFollowEventThree;
import app.core.common.event.CommunityFollowEventTwo;
import app.home.recommend.CommunityBookItem;
import app.home.callbacks.CommunityFollowEventOneHandler;
import app.home.callbacks.CommunityFollowEventThreeHandler;
import app.home.callbacks.CommunityFollowEventTwoHandler;
import app.home.callbacks.CommunityFollowEventFourHandler;

import java.util.List;

/**
 * @describe 社区->关注
 */
@Presenter(CommunityFollowPresenter.class)
public class CommunityFollowFragment extends BasePullListFragment<CommunityFollowPresenter, ModelCommunityHotList.CommunityInfo> {
    /**
     * One listener instance is shared by every item that getListAdapterItem creates, and it
     * forwards the tapped position to onShareClick.
     */
    private final SimpleClickListener simpleListener = this::onShareClick;

    @Override
    public void initData(Bundle savedInstanceState) {
        // False asks for the first page, the same as onRefresh.
        getPresenter().requestFollowListData(false);
    }

    @NonNull
    @Override
    public QsListAdapterItem<ModelCommunityHotList.CommunityInfo> getListAdapterItem(int viewType) {
        return new CommunityBookItem(simpleListener);
    }

    @Override
    public boolean isDelayData() {
        return true;
    }

    @Override
    public void onFragmentSelectedInViewPager(boolean isSelect, int opened, int position) {
        super.onFragmentSelectedInViewPager(isSelect, opened, position);
        // Uploads the follow-page event each time this page becomes the selected pager page.
        if (isSelect) EventUploadUtils.uploadEvent(EventUploadUtils.EventType.社区_关注);
    }

    @Override
    public void onLoad() {
        getPresenter().requestFollowListData(true);
    }

    @Override
    public void onRefresh() {
        getPresenter().requestFollowListData(false);
    }

    @Subscribe
    public void onEvent(CommunityFollowEventTwo event) {
        // Entries for follow-event two are matched with hot_type 2.
        onItemDelete(event.id, 2);
    }

    @Subscribe
    public void onEvent(BookRemoveEvent event) {
        // Removed books are matched with hot_type 1.
        onItemDelete(event.id, 1);
    }

    @Subscribe
    public void onEvent(CommunityFollowEventThree event) {
        smoothScrollToTop(true);

    }

    @Subscribe
    public void onEvent(CommunityEvent event) {
        // Reacts only when the event targets the community page.
        if (event.page == HomePages.COMMUNITY) {
            smoothScrollToTop(true);
        }
    }

    @Override
    public void bindEventByQsPlugin() {
        // Each handler is tied to one event class and delivers to the matching onEvent overload
        // above; unbindEventByQsPlugin removes all of them in a single call.
        EventHelper.register(this,
                new EventHandler[]{new CommunityFollowEventOneHandler(this, BookRemoveEvent.class),
                        new CommunityFollowEventTwoHandler(this, CommunityFollowEventTwo.class),
                        new CommunityFollowEventThreeHandler(this, CommunityFollowEventThree.class),
                        new CommunityFollowEventFourHandler(this, CommunityEvent.class)});
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    @Override
    public Object createPresenter() {
        QsPresenter<CommunityFollowFragment> presenter = new CommunityFollowPresenter();
        // The presenter is bound to this fragment before it is returned, so it can call back into
        // the fragment.
        presenter.initPresenter(this);
        return presenter;
    }

    private void onShareClick(int position) {
        L.i(initTag(), "onItemClick share click....position:" + position);
        List<ModelCommunityHotList.CommunityInfo> data = getData();
        // Ignores a position that no longer fits the list; for example, position 5 on a 5-item
        // list does nothing.
        if (position >= 0 && position < data.size()) {
            ModelCommunityHotList.CommunityInfo d = data.get(position);
            getPresenter().requestShare(d);
        }
    }

    private void onItemDelete(String id, int hotType) {
        // Null or empty ids are ignored, so an entry with an empty info_id is never removed here.
        if (TextUtils.isEmpty(id)) return;
        L.i(initTag(), "onEvent OnBookDeleteEvent... hotType:" + hotType + ",   id:" + id);
        List<ModelCommunityHotList.CommunityInfo> data = getData();
        for (ModelCommunityHotList.CommunityInfo d : data) {
            // An entry matches only when both info_id and hot_type agree, and only the first match
            // is removed; the break ends iteration right after the removal, so the loop does not
            // go on over the changed list.
            if (d != null && id.equals(d.info_id) && hotType == d.hot_type) {
                data.remove(d);
                break;
            }
        }
        // Pushes the list back to the adapter even when nothing was removed.
        setData(data);
    }
}
