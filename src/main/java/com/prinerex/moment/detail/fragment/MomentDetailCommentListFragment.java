/*
 * Lists the comments of one moment, read from the "moment_id" argument, in a pull-to-refresh list
 * whose pages are fetched by MomentDetailCommentListFragmentPresenter. Refresh requests the first
 * page and load-more requests the next one. A comment-deleted event removes matching rows locally
 * and posts a MomentDetailEvent with the lowered count, while a list-update event triggers a fresh
 * reload.
 */
package com.prinerex.moment.detail.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelMomentComments;
import com.prinerex.moment.detail.presenter.MomentDetailCommentListFragmentPresenter;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;

import app.core.common.event.MomentCommentDeleteEvent;
import app.core.common.event.CommentListUpdateEvent;
import app.core.common.event.MomentDetailEvent;
import app.moment.detail.item.CommentListItem;
import app.moment.detail.handler.CommentDeleteEventHandler;
import app.moment.detail.handler.CommentListUpdateEventHandler;

import java.util.ArrayList;

@Presenter(MomentDetailCommentListFragmentPresenter.class)
public class MomentDetailCommentListFragment extends BasePullListFragment<MomentDetailCommentListFragmentPresenter, ModelMomentComments.ModelMomentCommentInfo> {

    @BindBundle("moment_id") public String mMomentId;

    /**
     * Comment total supplied through setMomentCommentCount; only the delete handler changes it
     * here, lowering it once per removed row.
     */
    private int mCommentCount;

    @Override
    public QsListAdapterItem<ModelMomentComments.ModelMomentCommentInfo> getListAdapterItem(int listType) {
        return new CommentListItem(getActivity(), mMomentId);
    }

    private void scrollListBack() {
        // Smoothly scrolls the list up by the width_100 dimension over 500 ms.
        getListView().smoothScrollBy(-(int) getResources().getDimension(R.dimen.width_100), 500);
    }

    private void initMyListView() {
        getListView().setBackgroundColor(getResources().getColor(R.color.white));
        new TextView(getContext());
    }

    public void doRefresh() {
        // true asks the presenter for a fresh first page; onLoad passes false for the following
        // page.
        getPresenter().getCommentList(true, mMomentId);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        closePullRefreshing();
        initMyListView();
        // Without arguments no request is made and the list stays empty.
        if (getArguments() == null) return;
        // 获取评论列表
        doRefresh();
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) return;
        mMomentId = ViewBindHelper.getString(bundle, "moment_id");
    }

    @Override
    public void bindEventByQsPlugin() {
        // Both handlers are registered together here and removed together by
        // unbindEventByQsPlugin.
        EventHelper.register(this, new EventHandler[]{new CommentDeleteEventHandler(this, MomentCommentDeleteEvent.class),
                new CommentListUpdateEventHandler(this, CommentListUpdateEvent.class)
        });
    }

    @Override
    public Object createPresenter() {
        QsPresenter<MomentDetailCommentListFragment> presenter = new MomentDetailCommentListFragmentPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    /**
     * 删除评论完成
     */
    @Subscribe
    public void onEvent(MomentCommentDeleteEvent event) {
        L.e(initTag(), "删除评论");
        if (getData() == null) return;
        // Rebuilds the list without every row whose comment_id equals the event's id; with a count
        // of 10 and one matching row, 9 is posted below, and an id that matches nothing keeps all
        // rows and the count.
        ArrayList list = new ArrayList();
        for (int i = 0; i < getData().size(); i++) {
            if (!getData().get(i).comment_id.equals(event.commentId)) {
                list.add(getData().get(i));
            } else {
                mCommentCount--;
            }
        }
        setData(list);
        QsHelper.eventPost(new MomentDetailEvent(mCommentCount));

    }

    @Subscribe
    public void onEvent(CommentListUpdateEvent event) {
        L.e(initTag(), "刷新评论");
        doRefresh();
    }

    @Override
    public void onLoad() {
        // Load-more is ignored while the list is empty, so paging cannot start before a first page
        // has been shown.
        if (getData().size() <= 0) return;
        getPresenter().getCommentList(false, mMomentId);
    }

    @Override
    public void onRefresh() {
        doRefresh();
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    public void scrollToTop() {
        // Jumps to position 1 at once, then 50 ms later smoothly scrolls back up by width_100.
        getListView().setSelection(1);
        postDelayed(() -> scrollListBack(), 50);
    }

    public void setMomentCommentCount(int commentCount) {
        mCommentCount = commentCount;
    }
}
