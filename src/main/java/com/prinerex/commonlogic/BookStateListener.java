package com.prinerex.commonlogic;

/**
 * How a list of works learns that a work or a copy it shows changed (deleted, hidden...): it is
 * handed to the action menu or the detail screen as their OperaListener. The work's notice comes
 * on under onBookStateChanged, onStateChanged and updateBookState, the copy's under
 * onCopyStateChanged, so that a list may override it under any of those names.
 */
public class BookStateListener extends OperaListener {

    @Override
    public void onOpera(int position, String bookId, String state) {
        int id;
        try {
            id = Integer.parseInt(String.valueOf(bookId).trim());
        } catch (NumberFormatException e) {
            id = -1;
        }
        onBookStateChanged(position, id, state);
    }

    @Override
    public void onOperaResult(int position, int copyId, String state) {
        onCopyStateChanged(position, copyId, state);
    }

    public void onBookStateChanged(int position, int bookId, String state) {
        onStateChanged(position, bookId, state);
    }

    public void onStateChanged(int position, int bookId, String state) {
        updateBookState(position, bookId, state);
    }

    public void updateBookState(int position, int bookId, String state) {
    }

    public void onCopyStateChanged(int position, int copyId, String state) {
    }
}
