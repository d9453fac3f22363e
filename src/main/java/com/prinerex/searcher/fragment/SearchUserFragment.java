/*
 * Shows user search results, or recommended users when no keyword is set, in a pull-to-refresh
 * list. Each initData, refresh or load-more goes through startSearch, which picks recommend or
 * search based on mText. A follow click passes the row's model, read from the view tag, to the
 * presenter. An event handler delivers NamedFlag events, and onEvent copies the follow flag onto
 * the matching rows and resets the list. Event registration and removal go through EventHelper.
 */
package com.prinerex.searcher.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelSearchUserList;
import com.prinerex.searcher.presenter.SearchUserPresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;

import app.event.follow.NamedFlag;
import app.search.adapter.SearchUserItem;
import app.search.fragment.SearchUserEventHandler;

import java.util.List;

/**
 * 搜索用户搜索结果
 */
@Presenter(SearchUserPresenter.class)
public class SearchUserFragment extends BasePullListFragment<SearchUserPresenter, ModelSearchUserList.FriendsModel> {
    private String mText;
    /**
     * Ensures the arguments are read only once, so a keyword set by requestSearch survives a later
     * initData.
     */
    private boolean hasInit;

    @Bind(R.id.tv_recommend) public TextView tv_recommend;

    @Override
    public void initData(Bundle savedInstanceState) {
        if (!hasInit) {
            Bundle data = getArguments();
            if (data != null) {
                mText = data.getString("bundle_key_keyword");
            }
            hasInit = true;
        }
        // Every initData requests data with isFirst = true. Refresh and load-more always send
        // false.
        startSearch(false, true);
    }

    @Subscribe
    public void onEvent(NamedFlag focusable) {
        // The event's name is matched against user_id. A null name matches no row.
        String userId = focusable.name;
        List<ModelSearchUserList.FriendsModel> listData = getData();
        for (ModelSearchUserList.FriendsModel model : listData) {
            if (userId != null && userId.equals(model.user_id)) {
                model.is_friend = focusable.enabled;
            }
        }
        // Sets the same list again so the changed is_friend values are shown.
        setData(listData);
    }

    @Override
    public void onLoad() {
        startSearch(true, false);
    }

    @Override
    public void onRefresh() {
        startSearch(false, false);
    }

    @Override
    public void onViewClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.tv_follow:
                // Only reacts when the clicked view's tag holds a FriendsModel row.
                if (((TextView) view).getTag() instanceof ModelSearchUserList.FriendsModel) {
                    ModelSearchUserList.FriendsModel model = (ModelSearchUserList.FriendsModel) (view.getTag());
                    getPresenter().requestFollowUser(model);
                }
                break;
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_search_user;
    }

    public void requestSearch(String key, boolean b) {
        if (TextUtils.isEmpty(key)) return;
        // Any non-empty key hides the recommend label, even when it matches the current keyword
        // and no new search starts.
        tv_recommend.setVisibility(View.GONE);
        if (b || !key.equals(mText)) {
            mText = key;
            smoothScrollToTop(true);
        }
    }

    @Override
    public QsListAdapterItem<ModelSearchUserList.FriendsModel> getListAdapterItem(int l) {
        return new SearchUserItem();
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;
        View recommendView = view.findViewById(R.id.tv_recommend);
        if (recommendView != null) {
            tv_recommend = (TextView) recommendView;
        }
    }

    @Override
    public void bindEventByQsPlugin() {
        // Registers a handler for NamedFlag events. unbindEventByQsPlugin removes every
        // registration for this fragment.
        EventHelper.register(this, new EventHandler[]{new SearchUserEventHandler(this, NamedFlag.class)});
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    @Override
    public Object createPresenter() {
        QsPresenter<SearchUserFragment> presenter = new SearchUserPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    /**
     * With no keyword, recommended users are loaded and isFirst is passed along. Otherwise the
     * stored keyword is searched and isFirst is not used.
     */
    private void startSearch(boolean loadMore, boolean isFirst) {
        if (TextUtils.isEmpty(mText)) {
            getPresenter().requestRecommendData(loadMore, isFirst);
        } else {
            getPresenter().requestSearchUser(mText, loadMore);
        }
    }
}
