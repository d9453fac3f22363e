/*
 * Data holder for one recorded character: two ints set by the constructor, and strokes stored as a
 * list of point lists where each Point holds x, y, p and t.
 */
package com.prinerex.common.handwrite.recorder;

import com.garletix.annotation.QsNotProguard;

import java.util.List;

public class RecordWordData implements QsNotProguard {

    public int unicode;
    public int size;

    public List<List<Point>> lines;

    public RecordWordData(int unicode, int size) {
        this.unicode = unicode;
        this.size = size;
    }



    public static class Point implements QsNotProguard{
        public float x;
        public float y;
        public float p;
        public long t;
    }


}
