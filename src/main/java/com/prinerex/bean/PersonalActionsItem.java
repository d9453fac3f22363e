package com.prinerex.bean;

public class PersonalActionsItem {
    public String copy_state;
    public String copy_id;
    public String item_type;
    public String book_id;
    public String book_state;
    public String book_text;
}
