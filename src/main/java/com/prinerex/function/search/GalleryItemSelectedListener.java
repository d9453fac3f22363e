package com.prinerex.function.search;

import com.prinerex.view.XListView;

/** A pull on the Weibo friends reloads them; reaching the end loads the next page. */
public class GalleryItemSelectedListener implements XListView.XListViewListener {
    private final WeiboFriendsActivity activity;

    public GalleryItemSelectedListener(WeiboFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadFriends();
    }

    @Override
    public void onLoadMore() {
        activity.loadMoreFriends();
    }
}
