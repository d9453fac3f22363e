package com.prinerex.bean;

public class BookGroupTypeListItemSonListItem {
    public String son_name;
    public String son_id;
}
