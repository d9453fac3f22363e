/*
 * Describes a font book template as pages of characters, each placed by x, y and size, plus one
 * padding value for the whole book. The classes carry data only.
 */
package com.prinerex.practice.write.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 字帖模板：每页的字与它们在页上的位置（模板 zip 里的 json，Gson 读出）。
 */
public class FontBookTemplete implements Serializable {
    public int                              padding;
    public ArrayList<FontBookTempletePager> pages;

    public static class FontBookTempletePager implements Serializable {
        public ArrayList<FontBookTempletePagerChar> chars;
    }

    public static class FontBookTempletePagerChar implements Serializable {
        /**
         * One character per entry; x, y and size are read as the template gives them, with no unit
         * or range checked here.
         */
        public String character;
        public int    x;
        public int    y;
        public int    size;
    }
}
