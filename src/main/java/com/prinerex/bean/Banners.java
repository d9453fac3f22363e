package com.prinerex.bean;

public class Banners {
    public String banners;
}
