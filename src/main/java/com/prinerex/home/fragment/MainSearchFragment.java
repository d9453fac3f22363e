/*
 * Searches inscriptions by keyword and shows the results in a three-column grid, under a header
 * that shows the total count. Pressing the keyboard's search action trims the typed text, stores
 * it as the keyword and loads page 1. Load-more requests the next page, and reload repeats page 1.
 * Pull refresh is turned off. keyword and page are shared state: every request reads both, and
 * each successful response advances page.
 */
package com.prinerex.home.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.SuperPullRecyclerFragment;
import com.prinerex.common.http.InscriptionHttp;
import com.prinerex.common.http.model.resp.ModelInscriptionInfo;
import com.prinerex.common.http.model.resp.ModelInscriptionSearchList;
import com.garletix.qsbase.common.http.HttpCallback;
import com.garletix.qsbase.common.utils.KeyboardHelper;
import com.garletix.qsbase.common.widget.recyclerview.QsItemDecoration;
import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;

import app.binding2.InscriptionSearchBinding;
import app.core.common.widget.input.SimpleTextWatcher;
import app.inscription.adapter.InscriptionListItem;

public class MainSearchFragment extends SuperPullRecyclerFragment<ModelInscriptionInfo> {
    /**
     * Filled in onCreateActionbarView; initData and onViewClick depend on it.
     */
    private InscriptionSearchBinding actionbarBinding;
    /**
     * Set only by the keyboard search action. While it is null or empty, no request is made.
     */
    private String keyword;
    /**
     * Next page to request. It is reset to 1 for a fresh search and advanced only after a response
     * that has data.
     */
    private int page;
    private TextView tv_search_cnt;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        getRecyclerView().setBackgroundColor(Color.WHITE);
        // Opens the keyboard on the search input as soon as the screen shows.
        KeyboardHelper.showSoftInputDelay(actionbarBinding.searchInput);
    }

    @Override
    public boolean canPullRefreshing() {
        // With pull refresh off, the empty onRefresh is never needed.
        return false;
    }

    @Override
    public boolean interceptBackPressed() {
        return true;
    }

    @Override
    public View onCreateActionbarView(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        // The binding is inflated with attachToRoot set to true, unlike the other inflations in
        // this file.
        actionbarBinding = InscriptionSearchBinding.inflate(inflater, viewGroup, true);
        actionbarBinding.setViewModel(this);
        actionbarBinding.searchInput.setOnEditorActionListener(this::onSearchAction);
        actionbarBinding.searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the input holds text.
                actionbarBinding.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        return actionbarBinding.getRoot();
    }

    @Override
    public View onCreateLoadingView(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        View view = new View(getContext());
        view.setBackgroundColor(0xFFF1F1F1);
        return view;
    }

    @Override
    public View onCreateEmptyView(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.default_empty_view_new, viewGroup, false);
        TextView tv = view.findViewById(R.id.tv_default_empty);
        tv.setText("未找到需要的碑帖");
        return view;
    }

    @Override
    public void onViewClick(@NonNull View v) {
        if (v == actionbarBinding.clearButton) {
            // Clearing the text leaves the keyword and the current results unchanged.
            actionbarBinding.searchInput.setText("");
        } else if (v == actionbarBinding.cancelText) {
            onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The keyboard is hidden when the view is destroyed, so it does not stay open after
        // leaving.
        KeyboardHelper.hideSoftInput(getActivity());
    }

    @Override
    public View onCreateListHeaderView(@NonNull LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_main_search_title,null,false);
        // Kept so each successful response can update the total-count text.
        tv_search_cnt = view.findViewById(R.id.tv_search_cnt);
        return view;
    }

    /**
     * Returns false in every case, so the action is never reported as consumed. The trimmed text
     * is written back with the cursor placed at its end.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            keyword = v.getText().toString().trim();
            actionbarBinding.searchInput.setText(keyword);
            actionbarBinding.searchInput.setSelection(keyword.length());
            KeyboardHelper.hideSoftInput(getActivity());
            applySearch(false);
        }
        return false;
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    @Override
    public void onReloadData() {
        applySearch(false);
    }

    @Override
    public void onLoad() {
        applySearch(true);
    }

    private void applySearch(final boolean isLoadMore) {
        // Reload or load-more before any search has been submitted does nothing.
        if (TextUtils.isEmpty(keyword)) return;
        if (!isLoadMore) page = 1;
        enqueue(createHttpRequest(InscriptionHttp.class).requestSearchInscriptionList(keyword, page), new HttpCallback<ModelInscriptionSearchList>() {
            @Override
            public void onSuccess(@Nullable ModelInscriptionSearchList model) {
                if (model != null && model.data != null) {
                    // After page 1 succeeds, page becomes 2, which is what the next onLoad
                    // requests. A failed request leaves page unchanged, so the same page is tried
                    // again.
                    page++;
                    String headerCnt = "搜索到" + model.data.totalNumber + "个结果";
                    tv_search_cnt.setText(headerCnt);
                    if (isLoadMore) addData(model.data.content);
                    else setData(model.data.content);
                } else {
                    // A response without data closes both pull indicators and leaves the list as
                    // it was.
                    closePullLoading();
                    closePullRefreshing();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                closePullLoading();
                closePullRefreshing();
                // The toast is shown only while the fragment is still attached to a context.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "搜索失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @NonNull
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(), 3);
    }

    @Override
    public QsItemDecoration getItemDecoration() {
        final int itemSpace = (int) getResources().getDimension(R.dimen.width_8);
        return new QsItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The list header takes adapter position 0, so positions shift by 1. The header
                // and any out-of-range view get no offsets.
                int position = parent.getChildAdapterPosition(view) - 1;
                if (position < 0 || position >= getData().size()) {
                    outRect.set(0, 0, 0, 0);
                    return;
                }
                // The cast relies on getLayoutManager returning a GridLayoutManager.
                GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                if (layoutManager == null) return;
                // With itemSpace 8, the first column gets 16 left and 0 right, the middle 8 and 8,
                // and the last 0 left and 16 right. Each cell therefore gives up 16 in total, and
                // all three keep equal widths.
                int clm = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();// current item column position
                int max = layoutManager.getSpanCount() - 1;
                if (clm == 0) {
                    outRect.set(2 * itemSpace, 0, 0, itemSpace);
                } else if (clm == max) {
                    outRect.set(0, 0, 2 * itemSpace, itemSpace);
                } else {
                    outRect.set(itemSpace, 0, itemSpace, itemSpace);
                }
            }
        };
    }


    @NonNull
    @Override
    public MvRecycleAdapterItem<ModelInscriptionInfo> getRecycleAdapterItem(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // Every cell uses InscriptionListItem, whatever the viewType.
        return new InscriptionListItem();
    }

    @Override
    public void onRefresh() {

    }
}
