package com.prinerex.commonlogic;

import app.brush.config.UnimplementedHandler;

/**
 * How a list learns that a work it shows was changed on its detail screen (deleted, hidden, favoured...):
 * the list sets it as the detail screen's listener, and the detail screen calls {@link #handle} with the
 * work's list position, id and new state. The notice is handed on through onBookStateChanged, onBookOpera,
 * onBookOperated and onOperaResult, so that a list may override it under any of those names.
 */
public class BookOperaListener extends UnimplementedHandler {

    @Override
    public void handle(int position, String bookId, String state) {
        onBookStateChanged(position, bookId, state);
    }

    public void onBookStateChanged(int position, String bookId, String state) {
        onBookOpera(position, bookId, state);
    }

    public void onBookOpera(int position, String bookId, String state) {
        onBookOperated(position, bookId, state);
    }

    public void onBookOperated(int position, String bookId, String state) {
        onOperaResult(position, bookId, state);
    }

    public void onOperaResult(int position, String bookId, String state) {
    }

    /** The state of the work at position changed, told with the state as a number. */
    public void onBookStateChangedByPosition(int position, int state, String bookId) {
    }

    /** A copy at position was changed (state) on its detail screen. */
    public void onCopyOpera(int position, int copyId, String state) {
    }
}
