/*
 * Lists a user's moments, items of type ModelMomentInfoDetail, from UserDynamicListPresenter.
 * Because view states are turned off, a plain empty view takes their place. initData picks the
 * target user id and makes the first request, and onLoad and onRefresh repeat it with true and
 * false, always passing mListener. One registered handler routes CommunityFollowEventTwo to
 * onEvent, which drops the displayed moment whose dynamic_id matches the event.
 */
package com.prinerex.user.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelMomentInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.user.presenter.UserDynamicListPresenter;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.CommunityFollowEventTwo;
import app.ui.event.UserDynamicListEventHandler;
import app.ui.event.UserDynamicListFooterVisibleTask;
import app.ui.item.MomentListItem;

import java.util.List;

@Presenter(value = UserDynamicListPresenter.class)
public class UserDynamicListFragment extends BasePullListFragment<UserDynamicListPresenter, ModelMomentInfo.ModelMomentInfoDetail> {
    /**
     * Filled from "bundle_key_user_id" by bindBundleByQsPlugin. initData replaces it with the
     * UserConfig user id when it is empty.
     */
    @BindBundle("bundle_key_user_id") public String                                   targetUserId;
    /**
     * Set only by getInstance. It is passed to every requestDynamicList call.
     */
    private                                  UserHomeActivity.OnChildListTitleChanged mListener;

    public static Fragment getInstance(UserHomeActivity.OnChildListTitleChanged listener) {
        UserDynamicListFragment f = new UserDynamicListFragment();
        f.mListener = listener;
        return f;
    }

    private void initMyListView() {
        getPtrFrameLayout().setBackgroundColor(Color.TRANSPARENT);
        getListView().setBackgroundResource(R.color.bg_light);
        // Inflated without a parent and then added to the pull frame, because
        // ListView.setEmptyView only toggles a view that is already in the layout.
        View emptyView = View.inflate(getContext(), R.layout.default_empty_view, null);
        emptyView.setBackgroundResource(R.color.bg_light);
        // the list shows its empty view in its place while it has no moments (this screen has no view states)
        getPtrFrameLayout().addView(emptyView);
        getListView().setEmptyView(emptyView);
    }

    @Override public void initData(Bundle savedInstanceState) {
        getPtrFrameLayout().getHeaderView().setVisibility(View.INVISIBLE);
        closePullRefreshing();

        initMyListView();

        // For example, with no user id in the bundle, the list shows the UserConfig user's
        // moments.
        if (TextUtils.isEmpty(targetUserId)) targetUserId = UserConfig.getInstance().getUserId();
        getPresenter().requestDynamicList(targetUserId, false, mListener);
    }

    /**
     * Compares event.bookId with each displayed moment's dynamic_id. The first match is removed
     * from the displayed list, the list is re-set, and the loop breaks right after the removal. A
     * null bookId removes nothing.
     */
    @Subscribe public void onEvent(CommunityFollowEventTwo event) {
        List<ModelMomentInfo.ModelMomentInfoDetail> listData = getData();
        for (ModelMomentInfo.ModelMomentInfoDetail item : listData) {
            if (event.bookId != null && event.bookId.equals(item.dynamic_id)) {
                listData.remove(item);
                setData(listData);
                break;
            }
        }
    }

    @Override public void onLoad() {
        getPresenter().requestDynamicList(targetUserId, true, mListener);
    }

    @Override public void onRefresh() {
        getPresenter().requestDynamicList(targetUserId, false, mListener);
    }

    @ThreadPoint(ThreadType.MAIN) public void setFooterVisible(boolean isShow) {
        // Posts a UserDynamicListFooterVisibleTask that holds this fragment and the flag.
        QsThreadPollHelper.post(new UserDynamicListFooterVisibleTask(this, isShow));
    }

    /**
     * Body of {@link #setFooterVisible(boolean)}, run on the main thread.
     */
    public void setFooterVisible_QsThread_0(boolean isShow) {
        // The footer is added only when none is present and removed only when one is present, so
        // calls that repeat the current state do nothing.
        if (isShow && getListView().getFooterViewsCount() == 0) {
            getListView().addFooterView(getFooterView());
        } else if (!isShow && getListView().getFooterViewsCount() > 0) {
            getListView().removeFooterView(getFooterView());
        }
    }

    /**
     * Every row is a MomentListItem, whatever the row index is.
     */
    @Override public QsListAdapterItem<ModelMomentInfo.ModelMomentInfoDetail> getListAdapterItem(int i) {
        return new MomentListItem();
    }

    @Override public boolean isOpenViewState() {
        // Returning false turns off the framework's view states, which is why initMyListView
        // installs its own empty view.
        return false;
    }

    @Override public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        // A null bundle leaves targetUserId unchanged.
        if (bundle == null) return;
        targetUserId = ViewBindHelper.getString(bundle, "bundle_key_user_id");
    }

    @Override public void bindEventByQsPlugin() {
        // The only registered handler routes CommunityFollowEventTwo to onEvent.
        EventHelper.register(this, new EventHandler[]{new UserDynamicListEventHandler(this, CommunityFollowEventTwo.class)});
    }

    @Override public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    @Override public Object createPresenter() {
        QsPresenter<UserDynamicListFragment> presenter = new UserDynamicListPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
