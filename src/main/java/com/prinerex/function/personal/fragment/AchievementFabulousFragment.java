/*
 * Shows a pull-to-refresh list of achievement items for one user, loaded through
 * FabulousPresenter. initData takes the user id from the "bundle_key_user_id" argument or falls
 * back to the logged-in user, then requests the first page. A refresh passes false to the
 * presenter and a load-more passes true. Through the event bus, a book-delete event updates the
 * state of matching items instead of removing them.
 */
package com.prinerex.function.personal.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.prinerex.common.model.UserConfig;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.event.book.BookDeleteEvent;
import com.prinerex.common.http.model.response.AchievementItem;
import com.prinerex.function.personal.adapter.AchievementAdapterItem;
import com.prinerex.function.personal.presenter.FabulousPresenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AchievementFabulousFragment extends BasePullListFragment<FabulousPresenter, AchievementItem> {
    private String userId;
    public AchievementMainFragment.OnUnreadMessageRefresh listener;

    @Override
    public void onRefresh() {
        if (listener != null) {
            // Tells the optional listener that tab index 1 refreshed, before the reload request is
            // sent.
            listener.onMessageRefresh(1);
        }
        getPresenter().requestData(false, userId);

    }

    @Override
    public void onLoad() {
        getPresenter().requestData(true, userId);
    }

    @Override
    public QsListAdapterItem<AchievementItem> getListAdapterItem(int type) {
        // Rows use variant 1 of the achievement item, whatever type is asked for.
        return new AchievementAdapterItem(1);
    }

    @Override
    public void initData(Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            userId = UserConfig.getInstance().getUserId();
        } else {
            // Falls back to the logged-in user's id when the key is missing or holds null.
            userId = arguments.getString("bundle_key_user_id", UserConfig.getInstance().getUserId());
        }
        getPresenter().requestData(false, userId);
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Subscribe
    public void onEvent(BookDeleteEvent event) {
        // Ignores events with an empty bookId. Otherwise every item is copied into a new list, and
        // items whose book_id matches get the event's state, so the count never changes. setData
        // then swaps in the new list, which holds the same item objects.
        if (event != null && !TextUtils.isEmpty(event.bookId)) {
            List<AchievementItem> data = getData();
            List<AchievementItem> arrayList = new ArrayList<>();
            for (AchievementItem item : data) {
                arrayList.add(item);
                if (event.bookId.equals(item.book_id)) {
                    item.book_state = event.state;
                }
            }
            setData(arrayList);
        }
    }
}
