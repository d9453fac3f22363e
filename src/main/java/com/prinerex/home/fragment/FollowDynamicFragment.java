/*
 * Shows a pull-to-refresh list of achievement items. Each row gets a share listener, and the row
 * item also receives an extra argument of 2. The first load and each refresh ask the presenter
 * with false, and load-more asks with true. Book delete events arrive through the event bus and
 * change the cached data in one of two ways. A deleteTag of "4" removes every matching book. Any
 * other tag is written into the matching book's state, and the row is redrawn.
 */
package com.prinerex.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.event.book.BookDeleteEvent;
import com.prinerex.common.http.model.response.AchievementItem;
import com.prinerex.home.adapter.FontBookListItem;
import com.prinerex.home.presenter.FollowDynamicPresenter;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FollowDynamicFragment extends BasePullListFragment<FollowDynamicPresenter, AchievementItem> {


    /**
     * Reads the current data at click time. A position outside the list, such as a stale index
     * after a removal, is dropped before share is called.
     */
    private SimpleClickListener simpleListener = new SimpleClickListener() {
        @Override
        public void onItemClick(int position) {
            L.i(initTag(), "onItemClick share click....position:" + position);
            List<AchievementItem> list = getData();
            if (position >= 0 && position < list.size()) {
                AchievementItem info = list.get(position);
                getPresenter().share(info);
            }
        }
    };


    @Override
    public void onRefresh() {
        getPresenter().requestData(false);
    }

    @Override
    public void onLoad() {
        getPresenter().requestData(true);
    }


    @Override
    public QsListAdapterItem<AchievementItem> getListAdapterItem(int viewType) {
        return new FontBookListItem(simpleListener,2);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getPresenter().requestData(false);
    }

    @Subscribe
    public void onEvent(BookDeleteEvent event) {
        // Events with no bookId or no deleteTag are dropped before the list is touched.
        if (event == null || TextUtils.isEmpty(event.bookId) || TextUtils.isEmpty(event.deleteTag)) return;

        L.i(initTag(), "onEvent OnBookDeleteEvent... bookId:" + event.bookId + "   deleteTag:" + event.deleteTag);
        List<AchievementItem> list = getData();
        if (!"4".equals(event.deleteTag)) {
            for (AchievementItem info : list) {
                // Only the first item with a matching book_id gets the new state. The adapter is
                // notified only when such an item exists.
                if (info != null && event.bookId.equals(info.book_id)) {
                    info.book_state = event.deleteTag;
                    getAdapter().notifyDataSetChanged();
                    break;
                }
            }
        } else {
            // Builds a new list instead of removing items inside the for-each, which would throw
            // ConcurrentModificationException. This also drops null entries and every item with a
            // matching book_id.
            ArrayList<AchievementItem> newList = new ArrayList<>();
            for (AchievementItem info : list) {
                if (info != null && !event.bookId.equals(info.book_id)) {
                    newList.add(info);
                }
            }
            setData(newList);
        }
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }


}
