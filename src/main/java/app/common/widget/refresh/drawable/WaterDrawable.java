/*
 * Wraps another drawable and draws it through a clip that grows upward from the bottom edge.
 * setRatio clamps and stores the fill fraction and asks for a redraw. draw then clips to that
 * fraction of the bounds' height and lets the wrapped drawable paint inside it.
 */
package app.common.widget.refresh.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A picture that fills like water as a pull goes on: only the lower part of the wrapped drawable
 * shows, up to the ratio set (0 nothing, 1 all).
 */
public class WaterDrawable extends Drawable {
    private final Drawable drawable;
    /**
     * Starts at 0, so nothing shows until setRatio is first called.
     */
    private float ratio;

    public WaterDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setRatio(float ratio) {
        // Clamped to the range 0 to 1, so for example 1.4 becomes 1 and -0.2 becomes 0, and the
        // clip never leaves the bounds.
        this.ratio = Math.max(0f, Math.min(1f, ratio));
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Keeps the wrapped drawable the same size as this one, so the clip and the content line
        // up.
        drawable.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int save = canvas.save();
        // The clip's top is bottom minus height times ratio. With bounds 0 to 200 high and a ratio
        // of 0.25, the clip runs from 150 to 200, which is the lowest quarter.
        canvas.clipRect(bounds.left, bounds.bottom - bounds.height() * ratio, bounds.right, bounds.bottom);
        drawable.draw(canvas);
        // Restores the saved canvas state so that the clip does not affect later drawing.
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
