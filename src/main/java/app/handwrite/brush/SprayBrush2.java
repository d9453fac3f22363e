/*
 * Sprays a cloud of round dots along each move, sized by a value that drops as the pointer speeds
 * up. That value is smoothed with the previous size and held between half and all of the brush
 * size. The last point, time and size carry over between calls. The Random is seeded with 10, so
 * each instance gives the same dot pattern for the same input. pointBuffer grows when a step needs
 * more dots than it holds.
 */
package app.handwrite.brush;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.prinerex.common.handwrite.views.brush.HandWriteBrush;

import java.util.Random;

/**
 * 喷盖效果笔刷2
 * 实现写完字之后在笔迹周围喷有字的点，类似于用手机写完字之后手指四周会有颜料一样
 */
public class SprayBrush2 extends HandWriteBrush {
    public final Paint paint;
    public float lastX;
    public float lastY;
    public float size;
    public long lastTime = 0;
    public float[] pointBuffer = new float[100];
    public final Random random = new Random(10);

    public SprayBrush2(int brushType) {
        super(brushType);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStrokeJoin(Paint.Join.BEVEL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public boolean drawStroke(Canvas canvas, int action, int index, long time, float x, float y, float pressure) {
        float brushSize = getBrushSize();
        float v = distance(x, y, lastX, lastY) / ((time - lastTime) / 1000f);
        float size = (float) Math.sqrt(100000 * v);
        // This equals 1.01 to the power of -100000 * v, already near 0 at 1 pixel per second, so
        // the raw term reaches the full brush size only for a nearly still pointer.
        float newSize = (float) Math.pow(1.01, -1.0 * size * size) * brushSize;
        if (getBaseSize() > 15) {
            // A weighted average with the previous size, 1.8 to 1 when the base size is above 15,
            // otherwise 1.5 to 1. A previous 10 and a raw 0 give about 6.43 before the clamp.
            newSize = (this.size * 1.8f + newSize * 1) / 2.8f;
        } else {
            newSize = (this.size * 1.5f + newSize * 1) / 2.5f;
        }
        if (newSize < brushSize * 0.5f) {
            newSize = brushSize * 0.5f;
        } else if (newSize > brushSize) {
            newSize = brushSize;
        }
        boolean b = index > 0;
        if (b) {
            drawSpray(canvas, x, lastX, y, lastY, newSize, this.size);
        }
        lastX = x;
        lastY = y;
        this.size = newSize;
        lastTime = time;
        return b;
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        paint.setColor(color);
    }

    @Override
    public void setBrushSize(float size0, float size1) {
        super.setBrushSize(size0, size1);
        if (size1 > 0) {
            // The stroke width sets the dot diameter, since points drawn with a round cap appear
            // as circles.
            paint.setStrokeWidth(size1 * 6);
        }
    }

    public final void drawSpray(Canvas canvas, float x0, float x1, float y0, float y1, float size0, float size1) {
        final float brushSize = getBrushSize();
        final float maxSize = getScale();
        float dx0 = x0 - x1;
        float dy0 = y0 - y1;
        // Uses one step per 4 pixels of combined x and y travel, with at least 2 steps.
        int times = (int) (Math.abs(dx0) + Math.abs(y0 - y1)) / 4;
        if (times < 2) {
            times = 2;
        }

        float rate = 1f;
        // The rate is 1.5 when dx and dy both exceed 3, 0.75 when dx is below -3 and dy above -3,
        // and 1 otherwise.
        if (dx0 > 3 && dy0 > 3) {
            rate = 1.5f;
        } else if (dx0 < -3 && dy0 > -3) {
            rate = 0.75f;
        }

        float radius = 13 * maxSize;//喷点分布的半径
        //每一步喷出的点数，移动距离越大点越少
        int size = (int) ((brushSize * 6 + 30) / ((float) Math.sqrt(distance(x0, y0, x1, y1) / 1.6f) + 1));
        if (size < 5) {
            size = 5;
        }
        int length = size * 2;
        if (length > pointBuffer.length) {
            pointBuffer = new float[length];
        }
        for (int i = 0; i < times; i++) {
            float p = (float) (i + 1) / times;
            float curX0 = x1 - (x1 - x0) * p;
            float curY0 = y1 - (y1 - y0) * p;
            float curSize = (size1 - (size1 - size0) * p) * rate;
            for (int j = 0; j < size; j++) {
                float tx, ty;
                // About 30 percent of dots land inside a circle of the radius on the positive x
                // side. The rest get a negative x up to 40 times the scale and a y from a band
                // bounded by quadratics in x.
                if (random.nextFloat() > 0.7f) {
                    tx = random.nextFloat() * radius;
                    ty = (float) Math.sqrt(radius * radius - tx * tx) * random.nextFloat();
                    if (random.nextBoolean()) {
                        ty *= -1;
                    }
                } else {
                    tx = -random.nextFloat() * 40 * maxSize;
                    ty = -tx * tx * 0.01852f + radius - (2 * radius - 0.023685f * tx * tx - 0.4508f * tx) * random.nextFloat();
                }
                // Offsets are scaled by curSize / radius, so curSize, moving from size1 to size0
                // along the move, sets the cloud's reach.
                pointBuffer[j * 2] = curX0 + tx * curSize / radius;
                pointBuffer[j * 2 + 1] = curY0 + ty * curSize / radius;
            }
            // Only the first 2 * size floats are drawn, so values left from a larger earlier step
            // are ignored.
            canvas.drawPoints(pointBuffer, 0, length, paint);
        }
    }
}
