/*
 * Wraps the list of users of a book group under the field users.
 */
package com.prinerex.bean;

import java.util.List;

public class BookGroupUserList {
    public List<BookGroupUserListItem> users;
}
