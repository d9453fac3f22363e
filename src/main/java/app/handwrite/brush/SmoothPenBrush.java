/*
 * Each call to drawStroke takes one touch sample: down paints a dot and resets the remembered
 * point, time and width, and each move or up draws one curve segment from the last midpoint and
 * then updates that state, so the samples of one stroke must arrive in order.
 */
package app.handwrite.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import android.view.MotionEvent;

import com.prinerex.common.handwrite.views.IWriteView;
import com.prinerex.common.handwrite.views.brush.HandWriteBrush;

/**
 * The smooth pen (brush type 100): a line through the midpoints of the touch points, as quadratic
 * curves, its width falling as the pen moves faster. It tells its listener when a stroke is done
 * itself (the base skips type 100), after the host view has been asked to redraw.
 */
public class SmoothPenBrush extends HandWriteBrush {
    private final Paint   paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final IWriteView view;
    private final android.os.Handler mainHandler;
    private float lastX, lastY, lastMidX, lastMidY, lastWidth;
    private long  lastTime;

    public SmoothPenBrush(int type, Context context, Looper mainLooper, IWriteView view) {
        super(type);
        this.view = view;
        this.mainHandler = new android.os.Handler(mainLooper != null ? mainLooper : Looper.getMainLooper());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public boolean drawStroke(Canvas canvas, int action, int pressure, long time, float x, float y, float p) {
        // Falls back to 8 when the brush width is zero or less.
        float base = getActualWidth() > 0 ? getActualWidth() : 8f;
        paint.setColor(getColor());
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = lastMidX = x;
                lastY = lastMidY = y;
                lastTime = time;
                lastWidth = base;
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, base / 2f, paint);
                paint.setStyle(Paint.Style.STROKE);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                // Clamped to at least 1, so two samples with the same time don't divide by zero.
                float dt = Math.max(1, time - lastTime);
                float speed = distance(x, y, lastX, lastY) / dt / getScale();
                // Speed lowers the width linearly to a floor of 40%: with base 10, a speed of 1
                // gives 10 * 0.7 = 7, and any speed of 2 or more gives 4.
                float width = base * Math.max(0.4f, 1f - 0.3f * speed);
                // Blends 70% of the previous width with 30% of the new one to avoid sudden jumps:
                // a previous width of 10 and a target of 7 give 9.1.
                width = lastWidth * 0.7f + width * 0.3f;
                float midX = (x + lastX) / 2f, midY = (y + lastY) / 2f;
                Path path = new Path();
                path.moveTo(lastMidX, lastMidY);
                // On up, the curve ends at the touch point itself rather than at the midpoint, so
                // the stroke reaches the spot where the pen lifted.
                path.quadTo(lastX, lastY, action == MotionEvent.ACTION_UP ? x : midX, action == MotionEvent.ACTION_UP ? y : midY);
                paint.setStrokeWidth(width);
                canvas.drawPath(path, paint);
                lastX = x;
                lastY = y;
                lastMidX = midX;
                lastMidY = midY;
                lastTime = time;
                lastWidth = width;
                if (action == MotionEvent.ACTION_UP) {
                    // Posted so that the redraw and the completion call both run on the handler's
                    // looper thread, even when drawStroke is called from another thread.
                    mainHandler.post(() -> {
                        if (view != null) view.invalidate();
                        notifyDrawComplete();
                    });
                }
                return true;
            }
            default:
                return false;
        }
    }
}
