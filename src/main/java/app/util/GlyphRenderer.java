/*
 * Draws one character at x, y on a canvas in one of two ways. With a Typeface, it sets the
 * typeface on the paint and draws the whole string vertically centred in a box as tall as the text
 * size. Without one, it asks the native FreeTypeLib for the outline of the string's first
 * character in the font file at url. It then draws each contour as its own Path, scaled from font
 * units to the paint's text size, in XOR transfer mode so that overlapping contours clear each
 * other.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.example.freetypejnidemo.FreeTypeLib;
import com.garletix.qsbase.common.log.L;

import java.io.File;

/**
 * Description : 字体相关工具方法
 */
public class GlyphRenderer {
    public static void drawGlyphText(Canvas canvas, String str, final float x, final float y,
                                     Paint paint, String url, String binName, Typeface tf) {
        if (null == tf) {
            L.e("test", "tf == null!!!!!!!!!!!!!!!!!!!!!!");

            // A missing font file returns without drawing anything.
            File file = new File(url);
            if (!file.exists()) {
                return;
            }
            char ch = str.charAt(0);

            int ret;
            float yOffrest = y;
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

            // Fixed buffers filled by the native call: glyphpoints holds x,y pairs (point i at 2i
            // and 2i+1), glyphcontours holds one tag per point, and extendsData[0] holds the units
            // per em.
            final int MAXPOINTS = 8192;
            final int MAXCONTOURS = 4096;

            int[] glyphpoints = new int[MAXPOINTS];
            int[] glyphcontours = new int[MAXCONTOURS];
            int[] extendsData = new int[2];
            int contoursNum = FreeTypeLib.getCharGlyph(url, ch, glyphpoints, glyphcontours, extendsData);
            int upm = extendsData[0];
            String outputText = String.format("轮廓数：%d\n", contoursNum);
            Log.e("testtag", outputText);

            // E.g. text size 48 with 1000 units per em gives 0.048 pixels per font unit.
            float scale = paint.getTextSize() / upm;

            int startPointX = glyphpoints[0];
            int startPointY = glyphpoints[1];
            int startTag = glyphcontours[0];

            // Finds the lowest scaled y among tag-1 points, starting from 500; if it is negative
            // the whole glyph is shifted down by that amount, e.g. a minimum of -12 moves yOffrest
            // to y + 12.
            ret = 500;
            for (int i = 0; i < MAXCONTOURS; i++) {
                if (glyphcontours[i] == 1) {
                    if (glyphpoints[2 * i + 1] * scale < ret) {
                        ret = (int) (glyphpoints[2 * i + 1] * scale);
                    }
                }
            }

            if (ret < 0) {
                yOffrest += (-ret);
                L.e("test", "y 坐标有负数， 做矫正增加最大偏移" + (-ret) + "    后 yOffrest=" + yOffrest);
            }

            Path path = null;
            int index = 0;
            int flag = 1;
            // flag 1 means the next point opens a new contour; the loop stops as soon as it would
            // open more contours than contoursNum.
            for (int i = 0; i < MAXCONTOURS; i++) {
                // two equal points in a row that match the start point
                if (i > 0 && glyphpoints[2 * i] == glyphpoints[2 * (i - 1)]
                        && glyphpoints[2 * i + 1] == glyphpoints[2 * (i - 1) + 1]
                        && glyphcontours[i] == glyphcontours[i - 1] && glyphpoints[2 * i] == startPointX
                        && glyphpoints[2 * i + 1] == startPointY && glyphcontours[i] == startTag) {
                    L.e("test", "----连续两个相等的点， 并且与开始点一致了。");
                    // Only for binName "8" is such a repeated start point skipped; otherwise it is
                    // processed like any other point.
                    if (!TextUtils.isEmpty(binName) && "8".equals(binName)) {
                        continue;
                    }
                }
                //第一次画新的一笔
                if (flag == 1) {
                    index++;

                    //轮廓数
                    if (index > contoursNum) {
                        break;
                    }
                    String oString = "outline count============================";
                    oString += index;
                    Log.e("testtag", oString);

                    outputText = String.format("X：%d --- Y : %d --- Tag : %d\n", glyphpoints[2 * i], glyphpoints[2 * i + 1], glyphcontours[i]);
                    Log.e("testtag", outputText);
                    startTag = glyphcontours[i];
                    startPointX = glyphpoints[2 * i];
                    startPointY = glyphpoints[2 * i + 1];
                    path = new Path();
                    path.moveTo(glyphpoints[2 * i] * scale + x, glyphpoints[2 * i + 1] * scale + yOffrest);
                    flag = 0;
                } else {
                    outputText = String.format("X：%d --- Y : %d --- Tag : %d\n", glyphpoints[2 * i], glyphpoints[2 * i + 1], glyphcontours[i]);
                    Log.e("testtag", outputText);
                    //判断是否有一笔结束
                    if ((glyphpoints[2 * i] == startPointX && glyphpoints[2 * i + 1] == startPointY && glyphcontours[i] == startTag) || (glyphpoints[2 * i] == 0 && glyphpoints[2 * i + 1] == 0)) {
                        //闭合曲线
                        if (glyphpoints[2 * i] == 0 && glyphpoints[2 * i + 1] == 0) {
                            // A zero point is treated as the contour's end: it is replaced with
                            // the start point and tag 1, so the closing segment is a straight line
                            // back to the start.
                            glyphpoints[2 * i] = startPointX;
                            glyphpoints[2 * i + 1] = startPointY;
                            glyphcontours[i] = 1;
                        }
                        appendGlyphPoint(glyphpoints, glyphcontours, path, i, scale, x, yOffrest);

                        // Each contour is drawn as soon as it closes, so the XOR mode applies
                        // between contours.
                        canvas.drawPath(path, paint);
                        flag = 1;
                        continue;
                    }

                    appendGlyphPoint(glyphpoints, glyphcontours, path, i, scale, x, yOffrest);
                }
            }
            canvas.save();
        } else {
            // Baseline = (textSize - descent + ascent) / 2 - ascent + y, e.g. size 100, ascent -93
            // and descent 24 give y + 84.5, which centres the ascent-to-descent box in a cell of
            // height textSize.
            paint.setTypeface(tf);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            //文字在宫字格中居中
            canvas.drawText(str, x, (paint.getTextSize() - fontMetrics.descent + fontMetrics.ascent) / 2 - fontMetrics.ascent + y, paint);
            canvas.save();
        }
    }

    /**
     * Tag 1 adds a straight line to the point. Any other tag adds a cubic that uses the previous
     * and current points as controls and the next point as its end, and it is skipped when that
     * next pair falls past the array. It is only called for points after a contour's start, so
     * pointIndex - 1 is never negative.
     */
    public static void appendGlyphPoint(int[] glyphpoints, int[] glyphcontours, Path path, int pointIndex, float scale, float x, float y) {
        if (glyphcontours[pointIndex] == 1) {
            path.lineTo(
                    glyphpoints[pointIndex * 2] * scale + x, glyphpoints[pointIndex * 2 + 1] * scale + y
            );
        } else {
            if ((pointIndex + 1) * 2 + 1 < glyphpoints.length) {
                path.cubicTo(
                        glyphpoints[(pointIndex - 1) * 2] * scale + x, glyphpoints[(pointIndex - 1) * 2 + 1] * scale + y,
                        glyphpoints[pointIndex * 2] * scale + x, glyphpoints[pointIndex * 2 + 1] * scale + y,
                        glyphpoints[(pointIndex + 1) * 2] * scale + x, glyphpoints[(pointIndex + 1) * 2 + 1] * scale + y
                );
            }
        }
    }
}
