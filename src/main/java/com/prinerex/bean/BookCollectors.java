/*
 * The collectors of a book with a count; collectCount is separate from the list and need not match
 * its size.
 */
package com.prinerex.bean;

import java.util.ArrayList;

public class BookCollectors {
    public ArrayList<BookCollector> collect;
    public int collectCount;


    public ArrayList<BookCollector> getCollect() {
        return collect;
    }

    public int getCollectCount() {
        return collectCount;
    }
}
