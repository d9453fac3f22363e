/*
 * A page of copies with copy_count, a private int read by its getter that need not equal the
 * list's size.
 */
package com.prinerex.bean;

import java.util.List;

public class BookCopiesList {
    public List<BookCopies> copies;

    private int copy_count;

    public List<BookCopies> getCopies() {
        return copies;
    }

    public int getCopy_count() {
        return copy_count;
    }
}
