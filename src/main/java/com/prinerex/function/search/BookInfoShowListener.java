package com.prinerex.function.search;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.WeiboFriendsInfoList;
import com.prinerex.view.XListView;

/**
 * Ends the loading of the Weibo friends: the list stops its refresh and load-more, the tip tells
 * when there are none or the load failed, and the last page that came is kept, so the next page
 * starts after its last friend.
 */
public class BookInfoShowListener extends FriendsCallback {
    private final WeiboFriendsActivity activity;

    public BookInfoShowListener(WeiboFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWeiboFriends(boolean success, WeiboFriendsInfoList list, boolean refresh) {
        XListView listView = (XListView) activity.findViewById(R.id.listview_weibo_friends);
        listView.stopRefresh();
        listView.stopLoadMore();
        activity.findViewById(R.id.progress_weibo_friends).setVisibility(View.GONE);
        TextView tip = (TextView) activity.findViewById(R.id.text_weibo_friends_tip);
        if (!success) tip.setText("载入失败，请稍后再试");
        else if (list == null || list.getUsers() == null || list.getUsers().isEmpty()) tip.setText("暂无微博好友");
        else activity.weiboInfo = list;
    }
}
