package com.prinerex.bean;

public class EventForTakeList {
    public String actys;
}
