/*
 * Lists the users found for a keyword by name, in a fragment built in code, and opens
 * PersonalSecondListActivity with the tapped user's id as account_id. search sends the logged-in
 * user's id and the keyword to SearchApi.searchFriends for page 1. On the UI thread it then
 * replaces users and the adapter's names together, so positions stay matched. addEmptyTip is
 * shared with the works page, which builds its tip the same way.
 */
package com.prinerex.function.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.prinerex.R;
import com.prinerex.bean.SearchFriendsInfo;
import com.prinerex.bean.SearchFriendsInfoList;
import com.prinerex.function.persionalmain.PersonalSecondListActivity;
import com.prinerex.old.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The people page of the find-friends search: the users whose names hold the words searched, one
 * row each (the name); a tap opens the user's page.
 */
public class PeopleSearchFragment extends Fragment {
    /**
     * Same order as the adapter's names; the click handler finds a user by row position.
     */
    private final List<SearchFriendsInfo> users = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyTip;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout page = new FrameLayout(inflater.getContext());
        ListView listView = new ListView(inflater.getContext());
        page.addView(listView);
        // Added after the list, so it is drawn over the list inside the FrameLayout.
        emptyTip = addEmptyTip(page, R.string.search_friends_user_null);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getActivity(), PersonalSecondListActivity.class);
            // user_id goes out as account_id, the key the personal page reads.
            intent.putExtra("account_id", users.get(position).user_id);
            startActivity(intent);
        });
        return page;
    }

    /** A page's word for a search that found nothing, in its middle; hidden before the first search. */
    static TextView addEmptyTip(FrameLayout page, int text) {
        TextView tip = new TextView(page.getContext());
        tip.setText(text);
        tip.setGravity(Gravity.CENTER_HORIZONTAL);
        // setPadding takes raw pixels, so this 48-pixel top gap looks smaller on dense screens.
        tip.setPadding(0, 48, 0, 0);
        tip.setVisibility(View.GONE);
        page.addView(tip);
        return tip;
    }

    public void search(String keyword) {
        // The searcher's id comes from UserSession and goes with the keyword; only page 1 is asked
        // for, so at most one page of users is shown.
        SearchApi.getInstance().searchFriends(UserSession.getInstance().getUserId(), 1, keyword, true, new SearchListener() {
            @Override
            public void onSearchResult(boolean success, SearchFriendsInfoList list, boolean refresh, String searched) {
                // A detached fragment has no activity to post to, so the answer is dropped.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    users.clear();
                    // A failed search delivers a null list, which reads here as no users and shows
                    // the tip.
                    if (list != null && list.friends != null) users.addAll(list.friends);
                    // Before onCreateView there is no adapter, so only users changes and nothing
                    // is drawn.
                    if (adapter == null) return;
                    adapter.clear();
                    for (SearchFriendsInfo user : users) adapter.add(user.user_name);
                    emptyTip.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
                });
            }
        });
    }
}
