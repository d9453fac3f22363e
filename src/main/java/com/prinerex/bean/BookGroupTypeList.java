/*
 * Wraps typearray, the list of parent types with their children.
 */
package com.prinerex.bean;

import java.util.List;

public class BookGroupTypeList {
    public List<BookGroupTypeListItem> typearray;
}
