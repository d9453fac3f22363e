/*
 * Holds the drawing state for one level's route on a map. This covers the scaled points, a line
 * path and a shadow path shifted by offsetY on the y axis, and the start position, bitmaps and
 * paint used to draw it. Points are added in order with addPoint. buildPaths then turns them into
 * the two Paths. getNumberWidth sums digit widths for numbers drawn with digit bitmaps.
 */
package app.level;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;

import com.prinerex.common.widget.level.LevelData;
import com.prinerex.common.widget.level.LevelMapInfo;

import java.util.ArrayList;
import java.util.List;

public class LevelPath {
    public int levelId;
    public List<PathPoint> points;       //坐标点集合

    public float offsetY;             //影子的y轴偏移

    public boolean showLine;
    public boolean showShadow;
    public Path linePath;         //路径线
    public Path shadowPath;       //影子线

    public boolean showStart;
    public float startX, startY;         //第一个特殊坐标点的位置
    public boolean showEnd;
    public float lineWidth;

    public Bitmap startBitmap;
    public Bitmap endBitmap;
    public Bitmap pointBitmap;

    public Bitmap lockBitmap;
    public LevelData.LevelInfo levelInfo;

    public Bitmap passBitmap;

    public Paint paint;

    public float[] digitWidths;
    public Bitmap[] iconBitmaps;

    public Bitmap[] ratingBitmaps;
    public Bitmap[] numberBitmaps;

    public LevelPath(int levelId, float offsetY) {
        this.levelId = levelId;
        this.offsetY = offsetY;
        points = new ArrayList<>();
        linePath = new Path();
        shadowPath = new Path();
    }

    public void addPoint(LevelMapInfo.ModelMapInfoPoint pt, float scale) {
        // Map coordinates are multiplied by scale, so scale 1.5 turns (100, 40) into (150, 60);
        // points with T equal to 1 are marked special.
        PathPoint point = new PathPoint(pt.X * scale, pt.Y * scale, pt.T == 1);
        points.add(point);
        // The first special point becomes the start. Because (0, 0) means unset, a special point
        // at scaled (0, 0) is not kept and a later special point takes its place.
        if (point.isSpecial && startX == 0 && startY == 0) {
            startX = point.x;
            startY = point.y;
        }
    }

    /**
     * Non-static inner class, so each point keeps a reference to its LevelPath.
     */
    public class PathPoint {
        public float x, y;
        public boolean isSpecial;

        public PathPoint(float x, float y, boolean isSpecial) {
            this.x = x;
            this.y = y;
            this.isSpecial = isSpecial;
        }
    }

    //各位数字宽度之和
    public float getNumberWidth(int number) {
        // Sums per-digit widths, e.g. 305 gives digitWidths[3] + digitWidths[0] + digitWidths[5].
        // digitWidths needs ten entries, and 1000 or more gives 0.
        if (number < 10) {
            // A negative number reaches this branch and throws ArrayIndexOutOfBoundsException.
            return digitWidths[number];
        } else if (number < 100) {
            return digitWidths[number / 10] + digitWidths[number % 10];
        } else if (number < 1000) {
            return digitWidths[number / 100] + digitWidths[number / 10 % 10] + digitWidths[number % 10];
        } else {
            return 0;
        }
    }

    public void buildPaths() {
        // Resetting first means a repeated call rebuilds the paths instead of appending duplicate
        // segments.
        linePath.reset();
        shadowPath.reset();
        int size = points.size();
        for (int i = 0; i < size; i++) {
            PathPoint point = points.get(i);
            if (i == 0) {
                if (showLine) {
                    linePath.moveTo(point.x, point.y);
                }
                // The shadow path is built whatever showLine says; the line path stays empty when
                // showLine is off. Points (0, 0) and (10, 5) with offsetY 4 give a shadow from (0,
                // 4) to (10, 9).
                shadowPath.moveTo(point.x, point.y + offsetY);
            } else {
                if (showLine) {
                    linePath.lineTo(point.x, point.y);
                }
                shadowPath.lineTo(point.x, point.y + offsetY);
            }
        }
    }
}
