/*
 * Connects the pull gestures of the recommended list to AddFriendsActivity: a pull reloads through
 * loadFriends(false), and load-more only stops its indicator without loading anything.
 */
package com.prinerex.function.search;

import com.prinerex.view.XListView;

/** A pull on the recommended friends reloads them. */
public class RecommendRefreshListener implements XListView.XListViewListener {
    private final AddFriendsActivity activity;

    public RecommendRefreshListener(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadFriends(false);
    }

    @Override
    public void onLoadMore() {
        activity.listView.stopLoadMore();
    }
}
