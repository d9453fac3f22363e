/*
 * A child type with an int id and a name.
 */
package com.prinerex.bean;

public class BookGroupTypeListItemSonListItem {
    public String son_name;
    public int son_id;

    public BookGroupTypeListItemSonListItem(String son_id, String son_name) {
        // parseIntSafe turns the string id into the int son_id.
        this.son_id = app.util.AppUtils.parseIntSafe(son_id);
        this.son_name = son_name;
    }
}
