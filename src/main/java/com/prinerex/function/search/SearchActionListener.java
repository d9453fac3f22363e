/*
 * Handles the keyboard's search or Enter key on SearchFriendsActivity. It hides the keyboard,
 * refreshes the screen's search state, then hands the keyword to each page fragment according to
 * its type.
 */
package com.prinerex.function.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prinerex.util.ActivityHelper;

/**
 * The keyboard's search key searches the words typed on both pages (works and people); empty
 * words search nothing.
 */
public class SearchActionListener implements TextView.OnEditorActionListener {
    private final SearchFriendsActivity activity;

    public SearchActionListener(SearchFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts either the IME search action or an Enter key event; anything else returns false,
        // so the editor's default handling runs.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) return false;
        String keyword = activity.getKeyword();
        // Returning true uses up the key even when the words are empty, so the editor does nothing
        // more with it.
        if (keyword.isEmpty()) return true;
        ActivityHelper.hideKeyboard(activity);
        activity.refreshSearch(true);
        // Fragments of other types in the list are passed over.
        for (Fragment fragment : activity.fragments) {
            if (fragment instanceof FavourAnimationListener) ((FavourAnimationListener) fragment).search(keyword);
            else if (fragment instanceof PeopleSearchFragment) ((PeopleSearchFragment) fragment).search(keyword);
        }
        return true;
    }
}
