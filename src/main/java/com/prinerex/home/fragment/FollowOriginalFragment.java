/*
 * Shows a pull-to-refresh list of achievement items. Each row uses the one-argument item
 * constructor with a share listener. The first load and each refresh request data with false, and
 * load-more requests it with true. Book delete events from the event bus edit the cached data. A
 * deleteTag of "4" removes all entries with the same book_id. Any other tag is copied into the
 * first matching entry's book_state, followed by an adapter notify.
 */
package com.prinerex.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.event.book.BookDeleteEvent;
import com.prinerex.common.http.model.response.AchievementItem;
import com.prinerex.home.adapter.FontBookListItem;
import com.prinerex.home.presenter.FollowOriginalPresenter;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FollowOriginalFragment extends BasePullListFragment<FollowOriginalPresenter, AchievementItem> {


    /**
     * Uses the live data list at click time. Positions outside 0 to size minus one are ignored, so
     * no item is shared for them.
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
        return new FontBookListItem(simpleListener);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getPresenter().requestData(false);
    }

    @Subscribe
    public void onEvent(BookDeleteEvent event) {
        // Returns early on a null event or an empty bookId or deleteTag, so equals below is never
        // called on null.
        if (event == null || TextUtils.isEmpty(event.bookId) || TextUtils.isEmpty(event.deleteTag)) return;

        L.i(initTag(), "onEvent OnBookDeleteEvent... bookId:" + event.bookId + "   deleteTag:" + event.deleteTag);
        List<AchievementItem> list = getData();
        // A non-"4" tag changes the matching item in place. Only the adapter is notified, and the
        // list instance stays the same.
        if (!"4".equals(event.deleteTag)) {
            for (AchievementItem info : list) {
                if (info != null && event.bookId.equals(info.book_id)) {
                    info.book_state = event.deleteTag;
                    getAdapter().notifyDataSetChanged();
                    break;
                }
            }
        } else {
            // A fresh list is built here because removing from a list while a for-each walks it
            // throws. Null items are dropped as well.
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
