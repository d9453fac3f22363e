package com.prinerex.personalfont;

/**
 * One item of a glyph outline: its type (1 move, 2 line, 3 curve, 4 end of glyph) and three points
 * (start, control, end).
 */
public class ExerciseCharItem {
    public byte type;
    private GlyphPoint[] points;

    public ExerciseCharItem(byte type, GlyphPoint[] points) {
        this.type = type;
        this.points = points;
    }

    public byte getType() {
        return type;
    }

    public GlyphPoint[] getPoints() {
        return points;
    }
}
