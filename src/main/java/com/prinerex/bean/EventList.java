package com.prinerex.bean;

public class EventList {
    public String actys;
}
