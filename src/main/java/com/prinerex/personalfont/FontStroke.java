package com.prinerex.personalfont;

/**
 * One item of a created character's outline: its type (1 move, 2 line, 3 curve, 4 end) and three
 * points.
 */
public class FontStroke {
    public byte type;
    private FontPoint[] points;

    public FontStroke(byte type, FontPoint[] points) {
        this.type = type;
        this.points = points;
    }

    public byte getType() {
        return type;
    }

    public FontPoint[] getPoints() {
        return points;
    }
}
