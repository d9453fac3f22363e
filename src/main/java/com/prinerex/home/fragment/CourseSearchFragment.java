/*
 * Course search screen: an action bar with a text field, a clear icon and a hint that acts as
 * back, above a list of results. Pressing the keyboard's search key trims the input into keyword
 * and calls executeSearch. executeSearch sends the request on the HTTP thread, handles the reply
 * on the main thread, and either replaces or extends the list. Each result is wrapped in a
 * ResultHolder that carries the keyword that found it. The keyword and page fields are the state
 * shared by the first search, onLoad for more results and onRefresh for a repeat.
 */
package com.prinerex.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;
import com.prinerex.common.base.fragment.SuperPullListFragment;
import com.prinerex.common.http.OpenVideoHttp;
import com.prinerex.common.http.model.resp.ModelCourseInfo;
import com.prinerex.common.http.model.resp.ModelCourseListData;
import com.garletix.qsbase.common.utils.KeyboardHelper;
import com.garletix.qsbase.common.widget.listview.LoadingState;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvvm.adapter.MvListAdapterItem;

import androidx.databinding.DataBindingUtil;

import app.binding2.SearchBarBinding;
import app.bootstrap.ResultHolder;
import app.home.recommend.CourseInfoItem;
import app.core.common.widget.input.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

public class CourseSearchFragment extends SuperPullListFragment<ResultHolder<ModelCourseInfo>> {

    /**
     * Set in onCreateActionbarView; onViewClick, onEditorAction and showSoftKeyboard all use it,
     * so they rely on the action bar having been created first.
     */
    private SearchBarBinding actionbarBinding;
    /**
     * Page of the last request, starting at 1; it is raised before a load-more request and lowered
     * again if that request fails.
     */
    private int page;
    /**
     * Last trimmed text submitted with the search key; it stays null until the first search, so
     * initData requests nothing on a fresh screen.
     */
    private String keyword;

    @Override @NonNull public MvListAdapterItem<ResultHolder<ModelCourseInfo>> getListAdapterItem(int viewType) {
        return new CourseInfoItem();
    }

    /**
     * Pull-to-refresh is off, but onRefresh still repeats the stored search if it is called.
     */
    @Override public boolean canPullRefreshing() {
        return false;
    }

    @Override public int contentViewBackgroundColor() {
        return Color.WHITE;
    }

    @Override public boolean interceptBackPressed() {
        return true;
    }

    @Override public void onViewClick(@NonNull View v) {
        super.onViewClick(v);
        // The hint works as a back button; the icon clears the field, and the text watcher then
        // hides the icon again.
        if (v == actionbarBinding.searchHint) {
            onBackPressed();
        } else if (v == actionbarBinding.searchIcon) {
            actionbarBinding.searchInput.setText("");
        }
    }

    @Override public View onCreateActionbarView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        actionbarBinding = DataBindingUtil.inflate(inflater, R.layout.actionbar_course_search, parent, false);
        actionbarBinding.setViewCallback(this);
        ((View) actionbarBinding.searchIcon.getParent()).setVisibility(View.GONE); // the icon with its word
        actionbarBinding.searchInput.setOnEditorActionListener(this::onEditorAction);
        actionbarBinding.searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override public void afterTextChanged(Editable s) {
                // The clear icon and its label show only while the field has text.
                String charSequence = s.toString();
                ((View) actionbarBinding.searchIcon.getParent()).setVisibility(TextUtils.isEmpty(charSequence) ? View.GONE : View.VISIBLE);
            }
        });
        // Asks for the keyboard 100 ms later, after this method has returned the bar to be
        // attached.
        actionbarBinding.searchInput.postDelayed(this::showSoftKeyboard, 100);
        return actionbarBinding.getRoot();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Editable text = actionbarBinding.searchInput.getText();
            // Example: "  java " becomes "java", and the field is rewritten with the trimmed text;
            // null text gives a null keyword, which executeSearch rejects with a toast.
            keyword = text == null ? null : text.toString().trim();
            actionbarBinding.searchInput.setText(keyword);
            executeSearch(keyword, false);
            KeyboardHelper.hideSoftInput(getActivity());
        }
        // Returning false leaves the editor's default action handling in place.
        return false;
    }

    @Override public View onCreateEmptyView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.default_empty_view_new, parent, false);
        TextView tvDefault = view.findViewById(R.id.tv_default_empty);
        tvDefault.setText("未找到需要的课程");
        return view;
    }

    @Override public View onCreateLoadingView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The loading view is only a white view, so no progress indicator shows while a search is
        // running.
        View view = new View(getContext());
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    @Override public void initData(@Nullable Bundle savedInstanceState) {
        // Repeats the last search when data is set up again; before any search, keyword is null
        // and no request is made.
        if (!TextUtils.isEmpty(keyword)) {
            executeSearch(keyword, false);
        }
    }

    private void executeSearch(String keyword, boolean isLoadMore) {
        // A null or blank keyword shows a toast and returns before page is touched or a request is
        // sent.
        if (TextUtils.isEmpty(keyword)) {
            QsToast.show("检索内容不能为空");
            return;
        }
        // Example: a new search uses page 1, and each onLoad then asks for 2, 3 and so on; the
        // error handler undoes the increment.
        if (!isLoadMore) {
            page = 1;
        } else {
            page++;
        }

        createHttpRequest(OpenVideoHttp.class)
                .requestSearchCourse(keyword, page)
                .subscribeOnHttpThread()
                .observeOnMainThread()
                .as(this)
                .doOnError(throwable -> {
                    // Undoing the increment lets a failed load-more retry the same page; a failed
                    // new search leaves page at 1.
                    if (isLoadMore) page--;
                    onSearchError(throwable);
                })
                .subscribe(response -> onSearchResult(isLoadMore, keyword, response));
    }

    private void onSearchResult(boolean isLoadMore, String keyword, ModelCourseListData response) throws Exception {
        if (isLoadMore) {
            addData(createWrapper(response.data, keyword));
        } else {
            setData(createWrapper(response.data, keyword));
        }
    }

    /**
     * Builds one ResultHolder per course, in order, each carrying message as its text; an empty
     * list gives an empty result.
     */
    private List<ResultHolder<ModelCourseInfo>> createWrapper(List<ModelCourseInfo> data, String message) {
        ArrayList<ResultHolder<ModelCourseInfo>> result = new ArrayList<>();
        for (ModelCourseInfo info : data) {
            ResultHolder<ModelCourseInfo> holder = new ResultHolder<>(info);
            holder.message = message;
            result.add(holder);
        }
        return result;
    }

    private void onSearchError(Throwable throwable) throws Exception {
        // A failure shows a toast, stops any refresh indicator and puts the list into its
        // network-error state.
        QsToast.show(R.string.network_bad);
        stopRefreshing();
        setLoadingState(LoadingState.NetWorkError);
    }

    private void showSoftKeyboard() {
        KeyboardHelper.showSoftInput(actionbarBinding.searchInput);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard as the view goes away so it does not stay open after leaving search.
        KeyboardHelper.hideSoftInput(getActivity());
    }

    @Override public void onRefresh() {
        executeSearch(keyword, false);
    }

    @Override public void onLoad() {
        // Load-more reuses the stored keyword, and executeSearch raises the page number.
        executeSearch(keyword, true);
    }
}
