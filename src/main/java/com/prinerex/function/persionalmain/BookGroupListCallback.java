package com.prinerex.function.persionalmain;

import com.prinerex.bean.BookGroupList;
import com.prinerex.bean.BookGroupNewNum;
import com.prinerex.bean.PersonalActions;

/**
 * The answers of {@link BookGroupNewNumLoader}; a screen overrides the ones it asks for. Each is called on
 * the request's worker thread, with success false and no data when the request failed.
 */
public class BookGroupListCallback {

    /** A page of the book groups the user follows. */
    public void onBookGroupsResult(boolean success, BookGroupList list, boolean refresh) {
    }

    /** The counts of new works in the groups ids (comma separated), seen last at times. */
    public void onNewNumResult(boolean success, BookGroupNewNum num, String ids, String times) {
    }

    /** A page of a user's actions (favours of works, groups and moments). */
    public void onResult(boolean success, PersonalActions actions, boolean refresh) {
    }
}
