package com.prinerex.common.widget.copyTransform;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The timing of a music copy (challenge) of a book: when each character and each of its strokes
 * shows, in milliseconds from the start of the music, with the pictures that show them. Built by
 * BookDownloadUtil from the book's music.cfg, handed between the copy screens in an Intent.
 */
public class CopyTransformData implements Serializable {
    /** How long before its time a stroke comes out. */
    public int timeComeOutEarly;
    public int musicBPM;
    /** One beat in milliseconds. */
    public int markDuration;
    /** The length of the challenge: the end of its last character. */
    public long challengeTimeMillis;
    /** 1 for a challenge task of the game. */
    public int status;
    /** The height of one beat mark and of all marks, in pixels, as CopyMarkView draws them. */
    public float markSize;
    public float markTotalSize;
    public ArrayList<ModelWord> wordList;

    public static class ModelWord implements Serializable {
        public int copyIndex;
        public int startTime;
        public int endTime;
        public String imagePath;
        public String imageStandardPath;
        public String outlineImagePath;
        public String outlineBigImagePath;
        public ArrayList<ModelLine> lineList;
    }

    public static class ModelLine implements Serializable {
        public int startTime;
        public int endTime;
        public String imagePath;
        public String outlineImagePath;
    }
}
