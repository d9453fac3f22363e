package com.prinerex.bean;

public class BookGroupBookList {
    public String fontlist;
    public String font_num;
    public String nowdate;
}
