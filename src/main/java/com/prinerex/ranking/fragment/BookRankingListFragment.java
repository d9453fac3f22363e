/*
 * Shows one ranking as a pull-to-refresh list whose rows each hold up to two books, and leaves all
 * fetching to BookRankingListPresenter. getInstance stores the rank type in the arguments, and
 * initData reads it back and asks for the first page. Refresh asks for the first page again and
 * load-more asks for the next one; the presenter keeps the page count. Each row is drawn by
 * BookPairListItem.
 */
package com.prinerex.ranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.ranking.presenter.BookRankingListPresenter;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;

import app.home.recommend.BookPairListItem;

@Presenter(BookRankingListPresenter.class)
public class BookRankingListFragment extends BasePullListFragment<BookRankingListPresenter, ModelBookInfo[]> {
    private String requestTag;

    public static BookRankingListFragment getInstance(String rankType) {
        BookRankingListFragment fragment = new BookRankingListFragment();
        // An empty rank type leaves the fragment with no arguments at all.
        if (!TextUtils.isEmpty(rankType)) {
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_ranking", rankType);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void initData(Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The "0" default only applies when a bundle exists but lacks the key. When
            // getInstance got an empty rank type there is no bundle, so requestTag stays null and
            // null is sent to the presenter.
            requestTag = arguments.getString("bundle_key_ranking", "0");
        }
        getPresenter().requestRankingList(requestTag, false);
    }

    @Override
    public void onLoad() {
        getPresenter().requestRankingList(requestTag, true);
    }

    @Override
    public void onRefresh() {
        getPresenter().requestRankingList(requestTag, false);
    }

    @Override
    public QsListAdapterItem<ModelBookInfo[]> getListAdapterItem(int viewType) {
        return new BookPairListItem();
    }

    @Override
    public Object createPresenter() {
        // Builds the presenter and binds it to this fragment before returning it.
        QsPresenter<BookRankingListFragment> presenter = new BookRankingListPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
