/*
 * Drives the user search screen in SearchUserFragment: a recommended-users list, a user search,
 * and follow or unfollow toggles for listed users. Recommendation and search requests run on an
 * HTTP worker thread and share one page counter, so a first-page load of either resets the paging
 * that the other's load-more continues from. A successful first recommendation page is saved to a
 * file cache, which a later call can show before the network request. Follow toggles run on a
 * single work thread and are serialized by followLocker; on success they update the view's
 * matching items and post a NamedFlag event.
 */
package com.prinerex.searcher.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.SearcherHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelSearchUserReq;
import com.prinerex.common.http.model.resp.ModelSearchUserList;
import com.prinerex.common.model.UserConfig;
import com.prinerex.searcher.fragment.SearchUserFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.CacheHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.event.follow.NamedFlag;
import app.search.presenter.SearchUserFollowRunnable;
import app.search.presenter.SearchUserRecommendRunnable;
import app.core.search.presenter.SearchUserRunnable;

import java.util.HashMap;
import java.util.List;

public class SearchUserPresenter extends FontWriterPresenter<SearchUserFragment> {
    /**
     * Held for the whole follow request, so two toggles never interleave their request and list
     * update.
     */
    private final Object followLocker = new Object();
    private SearcherHttp http;
    private int page;

    /**
     * Returns whatever was last stored under the recommend cache key, read as a
     * ModelSearchUserList.
     */
    private ModelSearchUserList getCacheData() {
        return CacheHelper.getObjectFromFile("cache_key_search_recommend", ModelSearchUserList.class);
    }

    /**
     * A null list is ignored, leaving the previous cache in place.
     */
    private void saveCacheData(ModelSearchUserList userList) {
        if (userList != null) {
            CacheHelper.saveObject2File(userList, "cache_key_search_recommend");
        }
    }

    /**
     * Passes a SearchUserFollowRunnable carrying this presenter and the model to
     * QsThreadPollHelper.runOnSingleThread.
     */
    @ThreadPoint(ThreadType.SINGLE_WORK)
    public void requestFollowUser(final ModelSearchUserList.FriendsModel model) {
        QsThreadPollHelper.runOnSingleThread(new SearchUserFollowRunnable(this, model));
    }

    public void requestFollowUser_QsThread_2(final ModelSearchUserList.FriendsModel model) {
        synchronized (followLocker) {
            // Builds its own client for each call instead of using the shared field.
            SearcherHttp http = createHttpRequest(SearcherHttp.class);
            // Toggle: a current friend is unfollowed and anyone else is followed; delete_tag is 0
            // to follow and 1 to unfollow.
            final boolean doFollow = !model.is_friend;
            String friendId = model.user_id;
            HashMap<String, String> params = new HashMap<>();
            params.put("delete_tag", doFollow ? "0" : "1");
            params.put("friends_id", friendId);
            params.put("user_id", UserConfig.getInstance().getUserId());
            BaseModel resp = http.requestFollowUser(params);
            if (resp != null) {
                // Only a result of "0" counts as success; any other result shows a failure toast
                // and refreshes the view through updateAdapter(true).
                if ("0".equals(resp.getResult())) {
                    QsToast.show(doFollow ? "关注成功" : "已取消关注");

                    List<ModelSearchUserList.FriendsModel> list = getView().getData();
                    // Every list entry with the same user_id gets the new state, so duplicates
                    // stay consistent; a null model id matches none.
                    for (ModelSearchUserList.FriendsModel m : list) {
                        if (model.user_id != null && model.user_id.equals(m.user_id)) m.is_friend = doFollow;
                    }
                    // Posted with the friend id and the new follow state after the list has been
                    // updated.
                    QsHelper.eventPost(new NamedFlag(friendId, doFollow));
                } else {
                    QsToast.show("关注失败");
                    getView().updateAdapter(true);
                }
            } else {
                QsToast.show("关注失败");
                // With no response at all, the recommendation list is reloaded from page 1 without
                // reading the cache.
                requestRecommendData(false, false);
            }
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestRecommendData(final boolean loadMore, final boolean readCache) {
        QsThreadPollHelper.runOnHttpThread(new SearchUserRecommendRunnable(this, loadMore, readCache));
    }

    /**
     * loadMore:是否加载下一页
     * readCache:是否先从缓存中读数据
     */
    public void requestRecommendData_QsThread_0(final boolean loadMore, final boolean readCache) {
        // Start time used to log how long the cache read took.
        long timeStart = System.currentTimeMillis();
        // readCache is checked independently of loadMore, and any cached list is shown with
        // setData before the network request is made.
        if (readCache) {
            ModelSearchUserList resp = getCacheData();
            L.i(initTag(), "read data from cache, use time:" + (System.currentTimeMillis() - timeStart) + "ms");
            // A missing cache leaves the view unchanged.
            if (resp != null) {
                getView().setData(resp.friends);
            }
        }
        if (http == null) http = createHttpRequest(SearcherHttp.class);
        if (loadMore) {
            ModelSearchUserList resp = http.requestSearchRecommend(page);
            if (isSuccess(resp)) {
                // Advances only on success, so a failed page is fetched again on the next call.
                page++;
                getView().addData(resp.friends);
                paging(resp.friends);
            }
        } else {
            page = 1;
            ModelSearchUserList resp = http.requestSearchRecommend(page);
            if (isSuccess(resp)) {
                page = 2;
                getView().setData(resp.friends);
                paging(resp.friends);

                // Only a successful first page is written to the cache, so load-more pages never
                // reach it.
                saveCacheData(resp);
            }
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestSearchUser(final String search, final boolean loadMore) {
        QsThreadPollHelper.runOnHttpThread(new SearchUserRunnable(this, search, loadMore));
    }

    /**
     * Uses the same paging scheme as recommendations and the same page field, but the query and
     * page index travel in the request object.
     */
    public void requestSearchUser_QsThread_1(final String search, final boolean loadMore) {
        if (http == null) http = createHttpRequest(SearcherHttp.class);
        ModelSearchUserReq req = new ModelSearchUserReq();
        req.search = search;

        if (loadMore) {
            req.pageIndex = page;
            ModelSearchUserList resp = http.requestSearchUser(req);
            if (isSuccess(resp)) {
                page++;
                getView().addData(resp.friends);
                paging(resp.friends);
            }
        } else {
            // Also resets the counter that recommendation load-more relies on.
            page = 1;
            req.pageIndex = page;
            ModelSearchUserList resp = http.requestSearchUser(req);
            if (isSuccess(resp)) {
                page = 2;
                getView().setData(resp.friends);
                paging(resp.friends);
            }
        }
    }
}
