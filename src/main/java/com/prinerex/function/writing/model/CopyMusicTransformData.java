/*
 * Plain serializable holder with no logic: the song-wide timing fields, then one ModelWord per
 * character with its index, start and end, each holding one ModelLine per stroke with that
 * stroke's own start and end.
 */
package com.prinerex.function.writing.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 字帖音乐配置（music.cfg）：节拍、总时长、笔画提前出现的时间，以及每字每笔的起止时间（毫秒）。
 */
public class CopyMusicTransformData implements Serializable {
    public int bpm;
    public int allTime;
    public int lineEarlyTime;
    public ArrayList<ModelWord> characters;

    public static class ModelWord implements Serializable {
        public int index;
        public int start;
        public int end;
        public ArrayList<ModelLine> strokes;
    }

    public static class ModelLine implements Serializable {
        public int start;
        public int end;
    }
}
