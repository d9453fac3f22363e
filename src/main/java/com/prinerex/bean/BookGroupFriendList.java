/*
 * Wraps the list of friends shown for a book group.
 */
package com.prinerex.bean;

import java.util.List;

public class BookGroupFriendList {
    public List<BookGroupFriendListItem> friends;
}
