package com.prinerex.personalfont;

/**
 * A point of a stroke of a created font's character.
 */
public class FontPoint {
    public float x;
    public float y;

    public FontPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
