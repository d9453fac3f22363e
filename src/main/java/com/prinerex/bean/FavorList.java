/*
 * The friends' feed as a list of FavorItem, plus hasfriend, a flag with only a getter.
 */
package com.prinerex.bean;

import java.util.List;

public class FavorList {
    private List<FavorItem> interested;
    private boolean hasfriend;

    public List<FavorItem> getInterested() {
        return interested;
    }

    public boolean isHasfriend() {
        return hasfriend;
    }
}
