package com.prinerex.bean;

import java.util.List;

public class BookCopiesList {
    public List<BookCopies> copies;

    private String copy_count;

    public List<BookCopies> getCopies() {
        return copies;
    }

    public String getCopy_count() {
        return copy_count;
    }
}
