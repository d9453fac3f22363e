package com.prinerex.function.search;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** Run once the screen is up: the search box takes the focus and the keyboard opens for it. */
public class CommentResultHandler implements Runnable {
    private final SearchFriendsActivity activity;

    public CommentResultHandler(SearchFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) return;
        activity.searchEdit.requestFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.showSoftInput(activity.searchEdit, InputMethodManager.SHOW_IMPLICIT);
    }
}
