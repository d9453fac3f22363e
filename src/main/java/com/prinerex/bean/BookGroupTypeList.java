package com.prinerex.bean;

public class BookGroupTypeList {
    public String typearray;
}
