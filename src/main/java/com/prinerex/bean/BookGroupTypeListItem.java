/*
 * A parent type, given by its id and name, with its list of child types.
 */
package com.prinerex.bean;

import java.util.ArrayList;

public class BookGroupTypeListItem {
    public ArrayList<BookGroupTypeListItemSonListItem> sonarray;
    public String parentid;
    public String parentname;
}
