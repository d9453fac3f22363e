package com.prinerex.common.bean;

/**
 * A list entry that the user can tick for a batch action.
 */
public class SelectableItem<T> {
    public final T typeface;
    public boolean selected;

    public SelectableItem(T typeface) {
        this.typeface = typeface;
    }
}
