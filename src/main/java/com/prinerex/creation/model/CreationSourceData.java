package com.prinerex.creation.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One searched character of a book source: its text and the variants (word images) the source holds
 * for it, each with its stroke images.
 */
public class CreationSourceData implements Serializable {
    public String               sourceId;
    public String               word;
    public ArrayList<WordInfo>  wordInfos;

    /**
     * One variant of a character: the image file and its strokes.
     */
    public static class WordInfo implements Serializable {
        public String                sourceId;
        public String                code;
        public String                path;
        public ArrayList<StrokeInfo> strokes;

        /** The image's path: what a MultipleImageView shows for it. */
        @Override
        public String toString() {
            return path;
        }
    }

    /**
     * One stroke image of a variant.
     */
    public static class StrokeInfo implements Serializable {
        public String sourceId;
        public String code;
        public String name;
        public String imagePath;
    }
}
