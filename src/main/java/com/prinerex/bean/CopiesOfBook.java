/*
 * A page of copies of a book, with pageIndex as a string and pageCount, copy_count and rowIndex as
 * ints.
 */
package com.prinerex.bean;

import java.util.ArrayList;

public class CopiesOfBook {
    public ArrayList<CopiesItemOfBook> copies;
    public String pageIndex;
    public int pageCount;
    public int copy_count;
    public int rowIndex;


    public ArrayList<CopiesItemOfBook> getCopies() {
        return copies;
    }
}
