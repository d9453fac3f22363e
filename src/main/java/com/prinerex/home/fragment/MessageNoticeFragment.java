/*
 * Lists notices for the signed-in user, with pull refresh and load-more handled by
 * MessageNoticePresenter. Data is requested only while logged in: on creation if the user is
 * already signed in, otherwise on a successful login event. A logout clears the list.
 */
package com.prinerex.home.fragment;

import android.os.Bundle;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.event.user.LoginType;
import com.prinerex.common.event.user.UserEvent.UserLoginEvent;
import com.prinerex.common.http.model.response.NoticeListResponse.NoticeItem;
import com.prinerex.home.adapter.NoticeListAdapterItem;
import com.prinerex.home.presenter.MessageNoticePresenter;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import org.greenrobot.eventbus.Subscribe;

public class MessageNoticeFragment extends BasePullListFragment<MessageNoticePresenter, NoticeItem> {

    /**
     * Set whenever a first load is issued, so a later login success does not request the same page
     * again. It is reset on logout so the next login reloads.
     */
    private boolean hasLoadingData;

    public static MessageNoticeFragment getInstance() {
        return new MessageNoticeFragment();
    }

    @Override
    public void onRefresh() {
        getPresenter().loadData(false);
    }

    @Override
    public void onLoad() {
        getPresenter().loadData(true);
    }

    @Override
    public QsListAdapterItem<NoticeItem> getListAdapterItem(int position) {
        return new NoticeListAdapterItem();
    }

    @Override public void initData(Bundle savedInstanceState) {
        if (UserConfig.getInstance().isLogin()) {
            hasLoadingData = true;
            getPresenter().loadData(false);
        }
    }

    @Override public boolean isOpenEventBus() {
        return true;
    }

    @Subscribe public void onEvent(UserLoginEvent event) {
        if (event.loginType == LoginType.SUCCESS && !hasLoadingData) {
            hasLoadingData = true;
            getPresenter().loadData(false);
        } else if (event.loginType == LoginType.LOGOUT) {
            hasLoadingData = false;
            setData(null);
        }
    }

    @Override
    public void onFragmentSelectedInViewPager(boolean selected, int position, int total) {
        super.onFragmentSelectedInViewPager(selected, position, total);
        // Refreshes only when the tab is shown, the user is logged in and UserConfig reports
        // unread notices. For example, messageNews of 3 triggers startRefreshing, while 0 does
        // nothing.
        if (selected && UserConfig.getInstance().isLogin() && UserConfig.getInstance().messageNews > 0) {
            L.i(initTag(), "onFragmentSelectedInViewPager.......messageNews:" + UserConfig.getInstance().messageNews);
            startRefreshing();
        }
    }
}
