/*
 * Holds one int percent, read through getPercent; it defaults to 0.
 */
package com.prinerex.bean;

public class PercentInfo {
    private int percent;

    public int getPercent() {
        return percent;
    }
}
