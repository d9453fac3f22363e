/*
 * Shows or hides the activity's clear button after each edit of the search box: VISIBLE while any
 * text remains, INVISIBLE (still taking its layout space) when empty.
 */
package com.prinerex.function.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** The clear button shows while the search box holds text. */
public class SearchTextWatcher implements TextWatcher {
    private final SearchFriendsActivity activity;

    public SearchTextWatcher(SearchFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Also runs after a setText from code, so emptying the box from code hides the button too.
        activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
