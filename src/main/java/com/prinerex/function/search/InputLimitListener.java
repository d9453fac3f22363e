package com.prinerex.function.search;

import com.prinerex.commonlogic.EditTextWatcher;

/** After each change of the (length-limited) search words, the search is refreshed if due. */
public class InputLimitListener implements EditTextWatcher {
    private final SearchFriendsActivity activity;

    public InputLimitListener(SearchFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterChanged() {
        activity.refreshSearch(false);
    }
}
