/*
 * Shows the user's followed book groups as a pull-to-refresh list, with one row type for every
 * view type. The first load and each refresh call the presenter with false, and load-more calls it
 * with true. The presenter fills the list. The event bus is enabled, so two handlers edit the
 * cached list and push it back with setData. A user info event either reloads the list or removes
 * one group. A group count event resets one group's newnum. The empty view's button opens the full
 * book group list.
 */
package com.prinerex.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.prinerex.R;
import com.prinerex.bookgroup.BookGroupListActivity;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.event.bookgroup.BookGroupNumEvent;
import com.prinerex.common.event.user.UserEvent;
import com.prinerex.common.http.model.resp.BookGroup;
import com.prinerex.home.adapter.FollowBookGroupListItem;
import com.prinerex.home.presenter.FollowBookGroupPresenter;
import com.garletix.qsbase.common.viewbind.annotation.OnClick;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FollowBookGroupFragment extends BasePullListFragment<FollowBookGroupPresenter, BookGroup> {

    @Override public int emptyLayoutId() {
        return R.layout.follow_book_empty_view;
    }

    @Override public boolean isOpenEventBus() {
        return true;
    }

    @Override public void onRefresh() {
        getPresenter().requestData(false);
    }

    @Override public void onLoad() {
        getPresenter().requestData(true);
    }

    @Override public QsListAdapterItem<BookGroup> getListAdapterItem(int viewType) {
        return new FollowBookGroupListItem();
    }

    @Override public void initData(Bundle savedInstanceState) {
        getPresenter().requestData(false);
    }

    @OnClick({R.id.tv_follow_empty_button})
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_follow_empty_button:
                intent2Activity(BookGroupListActivity.class);
                break;
        }
    }

    /**
     * Ignored when the event is null or has no setId. When isRefresh is set, the list is reloaded
     * and nothing is removed locally. Otherwise the first group whose set_id matches is removed.
     * For example, [A, B, C] with setId B becomes [A, C].
     */
    @Subscribe
    public void onEvent(UserEvent.Info event) {
        if (event != null && !TextUtils.isEmpty(event.setId)) {
            if(event.isRefresh == true){
                getPresenter().requestData(false);
                return;
            }
            List<BookGroup> list = getData();
            int size = list.size();
            // The loop bound is cached before the removal, so the break is required. Without it,
            // the next get would run past the shrunken list.
            for (int i = 0; i < size; i++) {
                if (event.setId.equals(list.get(i).set_id)) {
                    list.remove(i);
                    break;
                }
            }
            setData(list);
        }
    }

    /**
     * Sets newnum of the first matching group to the string "0". setData then redraws that row. It
     * runs even when nothing matched or the list is empty.
     */
    @Subscribe
    public void onEvent(BookGroupNumEvent event) {
        if (event != null && !TextUtils.isEmpty(event.setId)) {
            List<BookGroup> list = getData();
            if (!list.isEmpty()) {
                for (BookGroup item : list) {
                    if (event.setId.equals(item.set_id)) {
                        item.newnum = "0";
                        break;
                    }
                }
            }
            setData(list);
        }

    }
}
