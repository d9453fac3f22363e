/*
 * The home feed: a list of IndexListItem under interested, plus a hasfriend flag, both read-only.
 */
package com.prinerex.bean;

import java.util.List;

public class IndexList {
    private List<IndexListItem> interested;
    private boolean hasfriend;

    public List<IndexListItem> getInterested() {
        return interested;
    }

    public boolean isHasfriend() {
        return hasfriend;
    }
}
