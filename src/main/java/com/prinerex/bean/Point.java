package com.prinerex.bean;

/**
 * One sampled point of a stroke: where the pen was and how hard it pressed.
 */
public class Point {
    private float x;
    private float y;
    private float press;

    public Point(float x, float y, float press) {
        this.x = x;
        this.y = y;
        this.press = press;
    }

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
