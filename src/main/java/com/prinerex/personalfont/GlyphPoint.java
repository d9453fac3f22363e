package com.prinerex.personalfont;

/**
 * A point of a glyph outline, in the font's design units.
 */
public class GlyphPoint {
    public float x;
    public float y;

    public GlyphPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
