package com.prinerex.common.event.book;

public class BookDeletedEvent {
}
