/*
 * Fixed tab positions for the home pager, matching HomeActivity's fragment order.
 */
package com.prinerex.home;

public enum HomePages {
    INDEX(0),
    OPEN_CLASS(1),
    COMMUNITY(2),
    MINE(3);
    public int index;

    HomePages(int i) {
        this.index = i;
    }
}
