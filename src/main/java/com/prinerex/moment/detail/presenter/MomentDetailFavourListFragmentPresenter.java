/*
 * Loads the list of favours on a moment page by page for the favour list fragment. getFavourList
 * queues the fetch on the HTTP pool. A successful response replaces or extends the view's data,
 * moves the lastId cursor to the last entry's collect_id and posts a MomentDetailUpdateEvent
 * carrying the moment id and the favour count. Footer visibility is changed through a task posted
 * for the main thread.
 */
package com.prinerex.moment.detail.presenter;

import android.view.View;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.MomentHttp;
import com.prinerex.common.http.model.req.ModelMomentCommentReq;
import com.prinerex.common.http.model.resp.ModelMomentFavours;
import com.prinerex.moment.detail.fragment.MomentDetailFavourListFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.MomentDetailUpdateEvent;
import app.util2.UrlHasher;
import app.moment.detail.async.GetFavourListTask;
import app.moment.detail.async.FavourListUpdateStateTask;

import java.util.ArrayList;

public class MomentDetailFavourListFragmentPresenter extends FontWriterPresenter<MomentDetailFavourListFragment> {
    /**
     * Reset to "0" on refresh; only a non-empty page moves it, so after an empty page the next
     * request reuses the same cursor.
     */
    private String lastId;

    public void getFavourList_QsThread_0(boolean isRefresh, String momentId) {
        if (isRefresh) {
            lastId = "0";
        }
        MomentHttp http = createHttpRequest(MomentHttp.class);
        ModelMomentCommentReq req = new ModelMomentCommentReq();
        req.last_id = lastId;
        req.dynamic_id = momentId;
        // The token hashes sys, a hash of dynamic_id with clientSW, and t in this nesting; the
        // order is part of the signature.
        req.token = UrlHasher.hash(req.sys + UrlHasher.hash(req.dynamic_id + req.clientSW) + req.t);
        ModelMomentFavours momentFavours = http.getMomentFavours(req);
        if (isSuccess(momentFavours)) {
            if (isRefresh) {
                getView().setData(momentFavours.info.collect_list);
                ArrayList<ModelMomentFavours.ModelMomentFavourInfo> list = momentFavours.info.collect_list;
                // The footer is shown only when a refresh brings back at least one favour.
                updateListState(list != null && list.size() > 0);
            } else {
                getView().addData(momentFavours.info.collect_list);
            }
            ArrayList<ModelMomentFavours.ModelMomentFavourInfo> collectList = momentFavours.info.collect_list;
            if (collectList != null && !collectList.isEmpty()) {
                // the last loaded favour is the paging cursor
                lastId = collectList.get(collectList.size() - 1).collect_id;
            }
            paging(momentFavours.info.collect_list);
            // collect_count is posted as received, with no conversion, and unlike the comment list
            // no count is pushed to the view.
            QsHelper.eventPost(new MomentDetailUpdateEvent(momentId, momentFavours.info.collect_count));
        }
    }

    public void updateListState_QsThread_1(boolean isShowFooter) {
        View footerView = getView().getFooterView();
        if (footerView != null) {
            footerView.setVisibility(isShowFooter ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 获取点赞列表
     */
    @ThreadPoint(ThreadType.HTTP)
    public void getFavourList(boolean isRefresh, String momentId) {
        QsThreadPollHelper.runOnHttpThread(new GetFavourListTask(this,isRefresh,momentId));
    }

    @ThreadPoint(ThreadType.MAIN)
    private void updateListState(boolean isShowFooter) {
        QsThreadPollHelper.post(new FavourListUpdateStateTask(this,isShowFooter));
    }
}
