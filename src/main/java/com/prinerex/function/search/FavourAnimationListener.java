/*
 * Shows the works found for a keyword as a plain text list inside a fragment built in code.
 * onCreateView creates the list, an empty tip and the adapter. search asks SearchApi for page 1 of
 * type "0" results and, back on the UI thread, refills works and the adapter together, so each
 * row's position matches its entry in works. A tap on a row opens BookDetailActivity with that
 * work's font_id.
 */
package com.prinerex.function.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.garletix.qsbase.common.utils.QsHelper;
import com.prinerex.R;
import com.prinerex.bean.SearchResult;
import com.prinerex.bean.SearchResultBookListItem;
import com.prinerex.bookdetail.BookDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The works page of the find-friends search: the works found for the words searched, one row each
 * (its text); a tap opens the work.
 */
public class FavourAnimationListener extends Fragment {
    /**
     * Kept in step with the adapter's strings: row n of the list view is works.get(n), and the
     * click handler depends on that.
     */
    private final List<SearchResultBookListItem> works = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyTip;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout page = new FrameLayout(inflater.getContext());
        ListView listView = new ListView(inflater.getContext());
        page.addView(listView);
        // Added after the list, so it is drawn over it in the FrameLayout.
        emptyTip = PeopleSearchFragment.addEmptyTip(page, R.string.search_book_null);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Bundle bundle = new Bundle();
            // font_id is passed under the key book_id.
            bundle.putString("book_id", works.get(position).font_id);
            QsHelper.intent2Activity(BookDetailActivity.class, bundle);
        });
        return page;
    }

    public void search(String keyword) {
        // Always page 1, type "0" and refresh true, so each search replaces the earlier results
        // instead of adding to them.
        SearchApi.getInstance().search(keyword, 1, "0", true, new SearchListener() {
            @Override
            public void onSearchResult(boolean success, SearchResult result, boolean refresh, String keywords, String message) {
                // A fragment with no activity drops the answer, because there is no thread to post
                // it to.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    works.clear();
                    if (result != null && result.fontlist != null) works.addAll(result.fontlist);
                    // If the view was never created, works is updated but the list and the tip are
                    // left untouched.
                    if (adapter == null) return;
                    adapter.clear();
                    for (SearchResultBookListItem work : works) adapter.add(work.desc);
                    // A failed search leaves works empty, so it shows the tip the same way as a
                    // search with no hits.
                    emptyTip.setVisibility(works.isEmpty() ? View.VISIBLE : View.GONE);
                });
            }
        });
    }
}
