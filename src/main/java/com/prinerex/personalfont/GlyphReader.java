/*
 * Reads bytes, shorts and ints from the wrapped buffer's current position in little-endian order,
 * with each read moving the position forward; skip moves past bytes without reading them.
 */
package com.prinerex.personalfont;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the little-endian values of a .grzk glyph file from a buffer.
 */
public class GlyphReader {
    private final ByteBuffer buffer;

    public GlyphReader(ByteBuffer buffer) {
        this.buffer = buffer;
        // This changes the order of the caller's own buffer, so it stays little-endian for any
        // other reader.
        this.buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    public void readBytes(byte[] dst) {
        buffer.get(dst);
    }

    public void readBytes(byte[] dst, int offset, int length) {
        buffer.get(dst, offset, length);
    }

    public byte readByte() {
        return buffer.get();
    }

    public short readShort() {
        return buffer.getShort();
    }

    public int readInt() {
        return buffer.getInt();
    }

    /**
     * A count that would move past the buffer's limit, or before zero, makes position throw
     * IllegalArgumentException.
     */
    public void skip(int count) {
        buffer.position(buffer.position() + count);
    }
}
