package com.prinerex.common.event.book;

/**
 * A book (work) was deleted or changed state; deleteTag is its new state ("4" when it is only
 * hidden from the author's lists).
 */
public class BookDeleteEvent {
    public final String bookId;
    public final String deleteTag;
    public final String state;

    public BookDeleteEvent(String bookId, String state) {
        this.bookId = bookId;
        this.deleteTag = state;
        this.state = state;
    }
}
