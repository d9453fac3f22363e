package com.prinerex.bean;

public class Point {
    private float x;
    private float y;
    private float press;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getPress() {
        return press;
    }
}
