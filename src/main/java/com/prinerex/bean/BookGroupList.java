/*
 * Wraps the list of book groups under the field fontset.
 */
package com.prinerex.bean;

import java.util.List;

public class BookGroupList {
    public List<BookGroupListItem> fontset;
}
