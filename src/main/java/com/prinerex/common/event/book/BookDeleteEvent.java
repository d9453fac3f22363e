package com.prinerex.common.event.book;

public class BookDeleteEvent {
    public String bookId;
    public String deleteTag;
    public String state;
}
