/*
 * Shows a pull-to-refresh list of comments for one copy, drawing each row with a CommentItem. The
 * copy id comes from the bundle key "copy_id" and is passed to the presenter on every fetch.
 * initData, onRefresh and a posted-comment event ask for a fresh first page, while onLoad asks for
 * more. A delete event removes the comment from the data already loaded, without a fetch, and then
 * posts a BookCopyRefreshEvent. Events reach the fragment through two handlers registered in
 * bindEventByQsPlugin and dropped in unbindEventByQsPlugin.
 */
package com.prinerex.jalvalio.fragment;

import android.os.Bundle;

import com.prinerex.R;
import com.prinerex.jalvalio.presenter.JalvaLioCommentListFragmentPresenter;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelDetailComments;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;

import app.bookdetail.item.CommentItem;
import app.core.common.event.BookCopyRefreshEvent;
import app.core.common.event.CommentDeleteEvent;
import app.core.common.event.CommentPostedEvent;
import jalvalio.event.CommentListEventHandler;
import jalvalio.event.CommentPostedEventHandler;

import java.util.ArrayList;

@Presenter(JalvaLioCommentListFragmentPresenter.class)
public class JalvaLioCommentListFragment extends BasePullListFragment<JalvaLioCommentListFragmentPresenter, ModelDetailComments.CommentModel> {
    /**
     * Filled from the "copy_id" argument and replaced from saved state after recreation; every
     * fetch and every CommentItem uses it.
     */
    @BindBundle("copy_id")
    private String mCopyId;

    @Override
    public Object createPresenter() {
        JalvaLioCommentListFragmentPresenter presenter = new JalvaLioCommentListFragmentPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    private void initMyListView() {
        getListView().setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Passing true asks the presenter for a fresh first page, while onLoad passes false to
     * continue the list.
     */
    public void doRefresh() {
        getPresenter().getCommentList(true, mCopyId);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        closePullRefreshing();
        initMyListView();
        doRefresh();
    }

    /**
     * 删除评论
     */
    @Subscribe
    public void onEvent(CommentDeleteEvent event) {
        L.e(initTag(), "删除评论");
        // With no data loaded there is nothing to remove, so this returns early and posts no
        // BookCopyRefreshEvent either.
        if (getData() == null) {
            return;
        }
        ArrayList<ModelDetailComments.CommentModel> newData = new ArrayList<>();
        // Keeps every entry whose comment_id differs from event.commentId, so all entries with
        // that id are dropped: ids [a, b, a] with a deleted leave [b].
        for (int i = 0; i < getData().size(); i++) {
            if (!getData().get(i).comment_id.equals(event.commentId)) {
                newData.add(getData().get(i));
            }
        }
        setData(newData);
        // Posted only after setData has swapped in the filtered list.
        QsHelper.eventPost(new BookCopyRefreshEvent());

    }

    /**
     * 刷新评论列表
     */
    @Subscribe
    public void onEvent(CommentPostedEvent event) {
        L.e(initTag(), "刷新评论");
        doRefresh();
    }

    @Override
    public void onLoad() {
        // Loading more is skipped while the list is empty, because there is no first page to
        // continue from.
        if (getData().size() <= 0) {
            return;
        }
        getPresenter().getCommentList(false, mCopyId);
    }

    @Override
    public void onRefresh() {
        doRefresh();
    }

    @Override
    public QsListAdapterItem<ModelDetailComments.CommentModel> getListAdapterItem(int i) {
        return new CommentItem(getActivity(), mCopyId);
    }

    @Override
    public void bindBundleByQsPlugin(Bundle savedInstanceState) {
        super.bindBundleByQsPlugin(savedInstanceState);
        // Without saved state, the value bound by super from the arguments is kept. After
        // recreation, the id is read back from the saved bundle.
        if (savedInstanceState == null) return;
        mCopyId = ViewBindHelper.getString(savedInstanceState, "copy_id");
    }

    @Override
    public void bindEventByQsPlugin() {
        // Each handler is built with this fragment and one event class. This is how the two
        // @Subscribe onEvent methods get their events.
        EventHandler[] eventHandlers = {
                new CommentListEventHandler(this, CommentDeleteEvent.class),
                new CommentPostedEventHandler(this, CommentPostedEvent.class),
        };
        EventHelper.register(this, eventHandlers);
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }
}
