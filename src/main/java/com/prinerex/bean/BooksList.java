/*
 * Wraps the list of books, exposed both as a field and through a getter.
 */
package com.prinerex.bean;

import java.util.List;

public class BooksList {
    public List<BookItem> books;


    public List<BookItem> getBooks() {
        return books;
    }
}
