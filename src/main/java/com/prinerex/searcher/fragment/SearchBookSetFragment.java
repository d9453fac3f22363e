/*
 * Shows book-set search results as a pull-to-refresh list of BookGroupItem rows. The first
 * initData reads the keyword from the arguments, and every initData starts a refresh, so results
 * load as soon as the page opens. Later keywords arrive through requestSearch, and refresh and
 * load-more send the stored keyword to the presenter. The custom empty layout has a button that
 * records an event and opens the book-set creation screen.
 */
package com.prinerex.searcher.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.function.bookgroup.BookGroupCreateActivity;
import com.prinerex.searcher.presenter.SearchBookSetPresenter;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;

import app.bootstrap.ResultHolder;
import app.search.adapter.BookGroupItem;

/**
 * 搜索作品集搜索结果
 */
@Presenter(SearchBookSetPresenter.class)
public class SearchBookSetFragment extends BasePullListFragment<SearchBookSetPresenter, ResultHolder> {
    private String mText;
    /**
     * Ensures the arguments are read only once, so a keyword later set by requestSearch is not
     * overwritten when initData runs again.
     */
    private boolean hasInit;

    @Override
    public void initData(Bundle savedInstanceState) {
        if (!hasInit) {
            hasInit = true;
            Bundle data = getArguments();
            if (data != null) mText = data.getString("bundle_key_keyword");
        }
        // Runs on every initData, even when mText is still null.
        startRefreshing();
    }

    @Override
    public void onLoad() {
        getPresenter().requestSearchData(mText, true);
    }

    @Override
    public void onRefresh() {
        getPresenter().requestSearchData(mText, false);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_search_book_set_list;
    }

    @Override
    public int emptyLayoutId() {
        return R.layout.fragment_search_book_set_empty;
    }

    @Override
    public View onCreateEmptyView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = super.onCreateEmptyView(inflater, container);
        View tv_launch_book_set = view.findViewById(R.id.tv_launch_book_set);
        if (tv_launch_book_set != null) {
            tv_launch_book_set.setOnClickListener(v -> {
                // The event is uploaded before navigating to the creation screen.
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品集_发起);
                QsHelper.intent2Activity(BookGroupCreateActivity.class);
            });
        }
        return view;
    }

    public void requestSearch(String key, boolean force) {
        if (TextUtils.isEmpty(key)) return;
        // An empty key is ignored, and an unchanged key is ignored unless force is true.
        if (force || !key.equals(mText)) {
            mText = key;
            smoothScrollToTop(true);
        }
    }

    @Override
    public QsListAdapterItem<ResultHolder> getListAdapterItem(int viewType) {
        return new BookGroupItem();
    }

    @Override
    public Object createPresenter() {
        QsPresenter<SearchBookSetFragment> presenter = new SearchBookSetPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
