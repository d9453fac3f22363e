package com.prinerex.common.event.copy;

/**
 * A copy of a book changed and its views should load it again.
 */
public class CopyRefreshEvent {
    public final String copyId;
    public final String bookId;

    public CopyRefreshEvent(String copyId, String bookId) {
        this.copyId = copyId;
        this.bookId = bookId;
    }
}
