/*
 * Shows book search results as a pull-to-refresh list that mixes several row layouts. The code
 * field of each ResultHolder becomes its view type, and getListAdapterItem maps that type to a row
 * class. Nothing loads when the fragment starts. requestSearch stores the keyword and scrolls to
 * the top, and onRefresh and onLoad then pass that keyword to the presenter. Footer visibility
 * changes are posted as a runnable rather than applied directly.
 */
package com.prinerex.searcher.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.searcher.presenter.SearchBookPresenter;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.bootstrap.ResultHolder;
import app.search.adapter.BookGroupItem;
import app.search.adapter.BookRecommendItem;
import app.search.adapter.LaunchBookGroupItem;
import app.search.adapter.SearchRecommendItem;
import app.search.fragment.SearchBookFooterRunnable;

import java.util.List;

/**
 * 搜索-作品搜索结果
 */
@Presenter(SearchBookPresenter.class)
public class SearchBookFragment extends BasePullListFragment<SearchBookPresenter, ResultHolder> {
    /**
     * Current keyword, null until the first non-empty requestSearch. Refresh and load-more both
     * send it.
     */
    private String mText;

    @Override
    public int getViewTypeCount() {
        // Five view types. getListAdapterItem gives codes 0 and 1 a recommend row, 2 a book-group
        // row, 4 a launch row, and 3 the default book-recommend row.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        List<ResultHolder> listData = getData();
        // Positions outside the data list, such as a header or footer, fall back to the base
        // class's view type.
        if (position >= 0 && position < listData.size()) {
            return listData.get(position).code;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts on the empty view and sends no request until a keyword arrives through
        // requestSearch.
        showEmptyView();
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
    public View onCreateEmptyView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View emptyView = super.onCreateEmptyView(inflater, container);
        TextView tv_default_empty = (TextView) emptyView.findViewById(R.id.tv_default_empty);
        if (tv_default_empty != null) {
            // Only set when the default empty layout has this text view.
            tv_default_empty.setText("搜索字帖或作品集");
        }
        return emptyView;
    }

    public void requestSearch(String key, boolean force) {
        // An empty key is ignored. A key equal to the current one is ignored unless force is true.
        if (TextUtils.isEmpty(key)) return;
        if (force || !key.equals(mText)) {
            mText = key;
            smoothScrollToTop(true);
        }
    }

    @Override
    public QsListAdapterItem<ResultHolder> getListAdapterItem(int viewType) {
        switch (viewType) {
            case 4:
                return new LaunchBookGroupItem();
            case 2:
                return new BookGroupItem();
            case 0:
            case 1:
                return new SearchRecommendItem();
        }
        // Code 3, and any code not listed, uses BookRecommendItem.
        return new BookRecommendItem();
    }

    @Override
    public Object createPresenter() {
        QsPresenter<SearchBookFragment> presenter = new SearchBookPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @ThreadPoint(ThreadType.MAIN)
    public void setFooterShowState(boolean show) {
        // The visibility change is wrapped in a runnable and posted instead of being applied on
        // the calling thread.
        QsThreadPollHelper.post(new SearchBookFooterRunnable(this, show));
    }

    public void setFooterShowState_QsThread_0(boolean show) {
        View view = getFooterView();
        // The footer may not exist, and then nothing happens.
        if (view != null) view.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
