package com.prinerex.bean;

public class PersonalActions {
    public String opt;
}
