/*
 * Shows a pull-to-refresh list of AchievementItem arrays, with each row drawn by a
 * NewestListAdapterItem and all loading and deleting handed to NewestPresenter. The initial load,
 * a pull refresh and a BookListRefreshEvent all call loadData(false). The load callback passes
 * true. A BookDeleteEvent forwards its book id and delete tag to the presenter.
 */
package com.prinerex.home.fragment;

import android.os.Bundle;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.event.app.BookListRefreshEvent;
import com.prinerex.common.event.book.BookDeleteEvent;
import com.prinerex.common.http.model.response.AchievementItem;
import com.prinerex.home.adapter.NewestListAdapterItem;
import com.prinerex.home.presenter.NewestPresenter;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import org.greenrobot.eventbus.Subscribe;

public class MainNewestFragment extends BasePullListFragment<NewestPresenter, AchievementItem[]> {

    @Override
    public void onRefresh() {
        getPresenter().loadData(false);
    }

    @Override
    public void onLoad() {
        getPresenter().loadData(true);
    }

    @Override
    public QsListAdapterItem<AchievementItem[]> getListAdapterItem(int position) {
        return new NewestListAdapterItem();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getPresenter().loadData(false);
    }

    @Override
    public boolean isOpenEventBus() {
        // Returning true has the base class register this fragment for the two @Subscribe handlers
        // below.
        return true;
    }

    @Subscribe
    public void onEvent(BookListRefreshEvent event) {
        getPresenter().loadData(false);
    }

    @Subscribe
    public void onEvent(BookDeleteEvent event) {
        // A null event is ignored, so an empty payload never reaches the presenter.
        if (event != null) {
            L.i(initTag(), "onEvent........ bookId:" + event.bookId + "   deleteTag:" + event.deleteTag);
            getPresenter().deleteBook(event.bookId, event.deleteTag);
        }
    }
}
