/*
 * One page of the message screen: type "1" loads messages, and any other type, including null,
 * loads notices through MessageListPresenter. initData reads the type back from the arguments, and
 * the first load, refresh and load-more all go through requestDataByType. When the page becomes
 * visible in the pager, it refreshes only if UserConfig holds unread items of its own kind. The
 * "0" page also uploads an analytics event on first load and each time it is shown.
 */
package com.prinerex.user.fragment;

import android.os.Bundle;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelMessageData;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.user.presenter.MessageListPresenter;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;

import app.home.recommend.MessageItem;

@Presenter(MessageListPresenter.class) public class MessageListFragment extends BasePullListFragment<MessageListPresenter, ModelMessageData.MsgModel> {
    private String mType;

    /**
     * The type is kept in a field and in the arguments. Any value other than "1", including null,
     * is handled as the notice list.
     */
    public static MessageListFragment getInstance(String type) {
        MessageListFragment fragment = new MessageListFragment();
        fragment.mType = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void initData(Bundle savedInstanceState) {
        // The arguments take priority over the field set in getInstance, so a fragment rebuilt
        // without that call still gets its type.
        if (getArguments() != null) mType = getArguments().getString("type");
        requestDataByType(false);
        // Only a type of exactly "0" uploads anything here.
        uploadEventByType();
    }

    @Override public void onFragmentSelectedInViewPager(boolean isVisibleToUser, int selectedPosition, int pagerSize) {
        super.onFragmentSelectedInViewPager(isVisibleToUser, selectedPosition, pagerSize);
        if (!isVisibleToUser) return;
        // A null type is pinned to "0" because a switch on a null String throws.
        if (mType == null) mType = "0";
        switch (mType) {
            case "0":
            // Because default shares this branch, an unknown type such as "2" refreshes like the
            // notice page when noticeNews is above zero, but uploadEventByType sends nothing,
            // since it checks for "0" exactly.
            default:
                uploadEventByType();
                if (UserConfig.getInstance().noticeNews > 0) {
                    L.i(initTag(), "onFragmentSelectedInViewPager.......noticeNews:" + UserConfig.getInstance().noticeNews);
                    startRefreshing();
                }
                break;
            case "1":
                if (UserConfig.getInstance().messageNews > 0) {
                    L.i(initTag(), "onFragmentSelectedInViewPager.......messageNews:" + UserConfig.getInstance().messageNews);
                    startRefreshing();
                }
                break;
        }
    }

    @Override public void onLoad() {
        requestDataByType(true);
    }

    @Override public void onRefresh() {
        requestDataByType(false);
    }

    private void uploadEventByType() {
        if ("0".equals(mType)) EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_消息_通知);
    }

    private void requestDataByType(boolean isLoadMore) {
        // Same null guard as above. isLoadMore passes through unchanged: false from initData and
        // onRefresh, true from onLoad.
        if (mType == null) mType = "0";
        switch (mType) {
            case "0":
            default:
                getPresenter().requestNoticeData(isLoadMore);
                break;
            case "1":
                getPresenter().requestMessageData(isLoadMore);
                break;
        }
    }

    @Override public QsListAdapterItem<ModelMessageData.MsgModel> getListAdapterItem(int viewType) {
        return new MessageItem();
    }

    @Override public Object createPresenter() {
        QsPresenter<MessageListFragment> presenter = new MessageListPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
