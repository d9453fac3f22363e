package com.prinerex.bean;

public class BookGroupTypeListItemSonListItem {
    public String son_name;
    public String son_id;

    public BookGroupTypeListItemSonListItem(String son_id, String son_name) {
        this.son_id = son_id;
        this.son_name = son_name;
    }
}
