package com.prinerex.bean;

public class PercentInfo {
    private String percent;

    public String getPercent() {
        return percent;
    }
}
