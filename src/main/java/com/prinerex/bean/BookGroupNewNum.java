package com.prinerex.bean;

public class BookGroupNewNum {
    public String numarr;
}
