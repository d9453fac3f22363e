package com.prinerex.common.widget.level;

import java.util.List;

/**
 * The level map read from assets/mapInfo.txt: the points of the route on a canvas of the given
 * height; a point with T == 1 starts a level.
 */
public class LevelMapInfo {
    public float canvas;
    public List<ModelMapInfoPoint> points;

    public static class ModelMapInfoPoint {
        public float X;
        public float Y;
        public int T;
    }
}
