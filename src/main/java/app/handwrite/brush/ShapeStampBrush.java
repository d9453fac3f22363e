/*
 * Draws a stroke by stamping a fixed filled outline many times along a quadratic curve through
 * midpoints of the last three points, with stamp size falling as the pointer moves faster. The
 * cur, prev and older fields keep the last three positions, width keeps the smoothed speed and
 * lastSize the previous stamp size. drawStroke shifts all of them at the end of every call. On
 * ACTION_UP it adds two extrapolated, shrinking stamps past the last point.
 */
package app.handwrite.brush;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.prinerex.common.handwrite.views.brush.HandWriteBrush;

/**
 * 外形章效果笔刷
 * 实现像印章效果方式设置笔迹
 */
public class ShapeStampBrush extends HandWriteBrush {

    public float curX;
    public float curY;
    public float prevX;
    public float prevY;
    public float olderX;
    public float olderY;
    public float width;
    public float lastSize;
    public final Path path;
    public final Paint paint;

    public ShapeStampBrush(int brushType) {
        super(brushType);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(new CornerPathEffect(10));
        path = new Path();
    }


    @Override
    public boolean drawStroke(Canvas canvas, int action, int index, long time, float x, float y, float pressure) {
        float size = getBrushSize();
        float newWidth = 40;
        float newSize;
        // Index 0 and 1 only prime the history, so nothing is drawn until a third point arrives.
        boolean hasLast = index > 1;
        if (!hasLast) {
            // With brush size 20 and width 0 on the first call, newSize = 20 * 400 / 360, about
            // 22.2.
            newSize = size * 400 / (width / 3 + 80 * 4 + newWidth);
        } else {
            float speed = distance(curX, curY, x, y) / getScale();
            if (speed > 130) {
                speed = 130;
            } else if (speed < 40) {
                speed = 40;
            }

            // Lets width move by at most 100 per point toward the clamped speed.
            if (speed - width > 100) {
                newWidth = width + 100;
            } else if (width - speed > 100) {
                newWidth = width - 100;
            } else {
                newWidth = speed;
            }
            // Faster moves give smaller stamps: with size 20, width 40 and speed 100, newSize =
            // 4000 / (13.33 + 120 + 100), about 17.1.
            newSize = size * 200 / (width / 3 + 30 * 4 + newWidth);

            if (MotionEvent.ACTION_UP == action && index > 2) {
                for (int i = 1; i < 3; i++) {
                    float percentage0 = 0;
                    if (0 != prevX - curX) {
                        // This is the latest x step's share of the last two x steps, scaled by (3
                        // - i) / 3; the zero check keeps the denominator above 0.
                        percentage0 = Math.abs(prevX - curX) / (Math.abs(prevX - curX) + Math.abs(olderX - prevX));
                        percentage0 = percentage0 * (3 - i) / 3;
                    }
                    float percentage1 = 0;
                    if (0 != prevY - curY) {
                        percentage1 = Math.abs(prevY - curY) / (Math.abs(prevY - curY) + Math.abs(olderY - prevY));
                        percentage1 = percentage1 * (3 - i) / 3;
                    }
                    float velX = (curX + (curX - prevX) * (percentage0 + 1));
                    float velY = (curY + (curY - prevY) * (percentage1 + 1));
                    // With both shares 0, the first stamp is 2/3 of lastSize. Because lastSize is
                    // updated inside the loop, the second is 1/3 of that, 2/9 of the original.
                    float size2 = lastSize * (float) Math.pow((3 - i) / 3f, 1 - (percentage0 + percentage1) / 2);
                    drawStamp(canvas, velX, curX, prevX, velY, curY, prevY, size2, lastSize);
                    olderX = prevX;
                    prevX = curX;
                    curX = velX;

                    olderY = prevY;
                    prevY = curY;
                    curY = velY;

                    newSize = lastSize = size2;
                }
            } else {
                drawStamp(canvas, x, curX, prevX, y, curY, prevY, newSize, lastSize);
            }
        }

        width = newWidth;
        olderX = prevX;
        prevX = curX;
        curX = x;

        olderY = prevY;
        prevY = curY;
        curY = y;

        lastSize = newSize;
        return hasLast;
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        paint.setColor(color);
    }

    public final void drawStamp(Canvas canvas, float x0, float x1, float x2, float y0, float y1, float y2, float size0, float size1) {
        // The curve runs from the midpoint of points 1 and 2 to the midpoint of points 0 and 1
        // with point 1 as control, so consecutive calls meet at shared midpoints.
        float centerX0 = (x0 + x1) / 2;
        float centerY0 = (y0 + y1) / 2;
        float centerX1 = (x1 + x2) / 2;
        float centerY1 = (y1 + y2) / 2;
        // The int cast applies to the sum before the integer division. Moves of 30 and 40 give 35
        // steps, doubled to 70 when size0 is under 40; any count under 50 is raised to 50.
        int length = (int) (Math.abs(x0 - x1) + Math.abs(y0 - y1)) / 2;
        if (size0 < 40) {
            length *= 2;
        }
        length = length < 50 ? 50 : length;
        for (int i = 0; i < length; i++) {
            float p0 = (float) i / length;
            float p_0 = 1 - p0;
            float x = p_0 * p_0 * centerX1 + p_0 * 2 * p0 * x1 + p0 * p0 * centerX0;
            float y = p_0 * p_0 * centerY1 + p_0 * 2 * p0 * y1 + p0 * p0 * centerY0;
            float size = size1 - (size1 - size0) * p0;
            path.reset();
            // The 13 offsets are scaled by size / 30 around the curve point, and the last one
            // equals the first. The paint's corner effect rounds the outline before it is filled.
            path.moveTo(xOffset[0] / 30 * size + x, yOffset[0] / 30 * size + y);
            for (int j = 1; j < xOffset.length; j++) {
                path.lineTo(xOffset[j] / 30 * size + x, yOffset[j] / 30 * size + y);
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    public final float[] xOffset = new float[]{-40, -39, -18, 0, 18, 33, 37, 31, 20, 0, -16, -30, -40};
    public final float[] yOffset = new float[]{-25, -26, -24, -21, -16, -7, 10, 25, 33, 25, 12, -6, -25};
}
