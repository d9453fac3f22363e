package com.prinerex.function.search;

import android.content.Context;

import com.prinerex.bean.RecommendFriendsInfoList;

/** The rows of the recommended friends: the search screen's recommended users, with a follow button. */
public class RecommendFriendsAdapter extends SearchActivityListAdapter {

    public RecommendFriendsAdapter(Context context, RecommendFriendsInfoList items) {
        super(context, items);
    }

    public void setData(RecommendFriendsInfoList items) {
        notifyDataSetChanged(items);
    }
}
