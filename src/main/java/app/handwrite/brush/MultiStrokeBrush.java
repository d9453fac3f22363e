package app.handwrite.brush;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.prinerex.common.handwrite.views.brush.HandWriteBrush;

/**
 * 多次笔画效果的笔刷
 * 即每一次写字的笔画都分为若干条笔画组成
 */
public class MultiStrokeBrush extends HandWriteBrush {
    public final Path path;
    public final Paint paint;
    public float lastX;
    public float lastY;

    public MultiStrokeBrush(int brushType) {
        super(brushType);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStrokeJoin(Paint.Join.BEVEL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        path = new Path();
    }

    @Override
    public boolean drawStroke(Canvas canvas, int action, int index, long time, float x, float y, float pressure) {
        if (index != 0) {
            // Splits the move into L equal steps; with L = 6, a move from (0, 0) to (12, 6) gives
            // steps of (2, 1).
            float dx = (x - lastX) / L;
            float dy = (y - lastY) / L;
            for (int i = 0; i < L; i++) {
                path.reset();
                path.moveTo(lastX + i * dx, lastY + i * dy);
                // The control point equals the start point, so each piece is a straight line. The
                // reset above makes drawPath stroke just this piece.
                path.quadTo(lastX + i * dx, lastY + i * dy, lastX + (i + 1) * dx, lastY + (i + 1) * dy);
                paint.setStrokeWidth(getBrushSize() * 2.5f);
                canvas.drawPath(path, paint);
            }
        }
        lastX = x;
        lastY = y;
        // Returns true once index is above 0, that is, whenever something was drawn.
        return index > 0;
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        paint.setColor(color);
    }

    private int L = 6;//描点个数
}
