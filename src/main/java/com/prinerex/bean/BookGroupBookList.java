/*
 * A book group's books, with font_num and nowdate kept as strings.
 */
package com.prinerex.bean;

import java.util.List;

public class BookGroupBookList {
    public List<BookGroupBookListItem> fontlist;
    public String font_num;
    public String nowdate;
}
