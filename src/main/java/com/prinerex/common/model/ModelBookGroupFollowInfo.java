package com.prinerex.common.model;

public class ModelBookGroupFollowInfo {
    public String followMap;
}
