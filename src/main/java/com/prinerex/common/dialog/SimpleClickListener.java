package com.prinerex.common.dialog;

/**
 * Receives the id of the button or item picked in one of the app's dialogs.
 */
public interface SimpleClickListener {
    void onItemClick(int id);
}
