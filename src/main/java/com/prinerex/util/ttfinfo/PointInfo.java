package com.prinerex.util.ttfinfo;

/**
 * One point of a stroke in whole pixels, as the font information file stores it.
 */
public class PointInfo {
    public int x;
    public int y;
}
