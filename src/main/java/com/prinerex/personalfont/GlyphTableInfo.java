package com.prinerex.personalfont;

/**
 * The location table record of a .grzk file: where the glyphs start and how many bytes the
 * character index takes.
 */
public class GlyphTableInfo {
    private int offset;
    private byte type;
    private int charCount;
    private short width;
    private short height;

    public GlyphTableInfo(int offset, byte type, int charCount, short width, short height) {
        this.offset = offset;
        this.type = type;
        this.charCount = charCount;
        this.width = width;
        this.height = height;
    }

    public int getOffset() {
        return offset;
    }

    public byte getType() {
        return type;
    }

    public int getCharCount() {
        return charCount;
    }

    public short getWidth() {
        return width;
    }

    public short getHeight() {
        return height;
    }
}
