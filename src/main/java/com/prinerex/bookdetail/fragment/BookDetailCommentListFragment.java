/*
 * Shows a pull-to-load list of comments for the book whose id is bound from the "book_id" bundle
 * entry, fetching pages through its presenter. initData and pull refresh request the first page,
 * and onLoad requests the next one. It also handles comment-deleted and comment-sent events,
 * registered in bindEventByQsPlugin and removed in unbindEventByQsPlugin. A deletion filters the
 * shown list locally and posts a BookCommentedEvent, while a sent comment triggers a full refresh.
 */
package com.prinerex.bookdetail.fragment;

import android.os.Bundle;

import com.prinerex.R;
import com.prinerex.bookdetail.presenter.BookDetailCommentListFragmentPresenter;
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

import app.bookdetail.adapter.CommentItem;
import app.bookdetail.task.CommentDeleteEventHandler;
import app.bookdetail.task.CommentRefreshEventHandler;
import app.core.common.event.BookCommentedEvent;
import app.core.common.event.CommentDeleteEvent;
import app.core.common.event.CommentSentEvent;

import java.util.ArrayList;
import java.util.List;

@Presenter(BookDetailCommentListFragmentPresenter.class)
public class BookDetailCommentListFragment extends BasePullListFragment<BookDetailCommentListFragmentPresenter, ModelDetailComments.CommentModel> {
    @BindBundle("book_id")
    private String mBookId;

    /**
     * A negative distance scrolls toward the top by the width_100 dimension, animated over 500 ms.
     */
    private void scrollBackByOffset() {
        getListView().smoothScrollBy(-(int) getResources().getDimension(R.dimen.width_100), 500);
    }

    private void initMyListView() {
        getListView().setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void doRefresh() {
        getPresenter().getCommentList(true, mBookId);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // closePullRefreshing runs before the first request, then the list is styled and page one
        // is fetched.
        closePullRefreshing();
        initMyListView();
        doRefresh();
    }

    @Subscribe
    public void onEvent(CommentDeleteEvent info) {
        L.e(initTag(), "删除评论");
        // With no data nothing is filtered and no BookCommentedEvent is posted.
        if (getData() == null) {
            return;
        }
        // Builds a new list that keeps every comment whose id differs from the event's, so
        // duplicate entries with that id all disappear.
        List<ModelDetailComments.CommentModel> list = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            if (!getData().get(i).comment_id.equals(info.commentId)) {
                list.add(getData().get(i));
            }
        }
        setData(list);
        // Posted even when no comment matched the deleted id.
        QsHelper.eventPost(new BookCommentedEvent());
    }

    @Override
    public void onLoad() {
        // Load-more is skipped while the list is empty, so paging waits until a refresh has
        // produced a first page.
        if (getData().size() <= 0) {
            return;
        }
        getPresenter().getCommentList(false, mBookId);
    }

    @Override
    public void onRefresh() {
        doRefresh();
    }

    public void scrollToTop() {
        // Jumps to position 1 and then, 50 ms later, scrolls back by width_100, so the list stops
        // a little above that row instead of flush with it.
        getListView().setSelection(1);
        postDelayed(() -> scrollBackByOffset(), 50);
    }


    @Override
    public QsListAdapterItem<ModelDetailComments.CommentModel> getListAdapterItem(int viewType) {
        return new CommentItem(getActivity(), mBookId);
    }

    @Subscribe
    public void onEvent(CommentSentEvent info) {
        L.e(initTag(), "刷新评论");
        doRefresh();
    }


    @Override
    public void bindBundleByQsPlugin(Bundle savedInstanceState) {
        super.bindBundleByQsPlugin(savedInstanceState);
        // On first creation mBookId keeps whatever the super call bound. On recreation it is
        // reread from the saved state under the same "book_id" key.
        if (savedInstanceState == null) return;
        this.mBookId = ViewBindHelper.getString(savedInstanceState, "book_id");
    }

    @Override
    public void bindEventByQsPlugin() {
        // Each handler ties one event class to this fragment: CommentDeleteEvent to deletion and
        // CommentSentEvent to refresh.
        EventHelper.register(this, new EventHandler[]{
                new CommentDeleteEventHandler(this, CommentDeleteEvent.class),
                new CommentRefreshEventHandler(this, CommentSentEvent.class)
        });
    }

    @Override
    public Object createPresenter() {
        BookDetailCommentListFragmentPresenter p = new BookDetailCommentListFragmentPresenter();
        p.initPresenter(this);
        return p;
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }
}
