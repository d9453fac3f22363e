/*
 * Rounds the corners of an ImageView in one of two ways, chosen by the antiAlias attribute. One
 * clips the canvas to a rounded path before the normal draw. The other draws the drawable's bitmap
 * into an offscreen bitmap masked by a filled rounded path and can stroke the outline. Radii come
 * from XML in init or from setRoundCorner, and both drawing ways read them from radiusArray. The
 * offscreen bitmap, its canvas, the rects and the path are held in fields and reused between
 * draws.
 */
package com.prinerex.common.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;

import com.prinerex.R;

import java.util.Arrays;

/**
 * 自定义圆角ImageView
 */
public class RounderCornerImageView extends AppCompatImageView {
    /**
     * Eight floats, an x and a y radius per corner, clockwise from top-left as Path.addRoundRect
     * expects: 0-1 top-left, 2-3 top-right, 4-5 bottom-right, 6-7 bottom-left.
     */
    public final float[] radiusArray = new float[8];
    public Paint paint, strokePaint, srcInPaint;
    public RectF rectF;
    public Rect rectSrc;
    public Canvas mCanvas;
    public Bitmap resultBitmap;
    public boolean antiAlias;
    public Path path;

    public int roundRectColor = Color.WHITE;
    public int roundRectStrokeColor = 0xffdddddd;

    public RounderCornerImageView(Context context) {
        super(context);
        init(null);
    }

    public RounderCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RounderCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        srcInPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps source pixels only where the destination is already painted, and that is
        // what confines the bitmap to the rounded path.
        srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectF = new RectF();
        rectSrc = new Rect();
        path = new Path();
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.RounderCornerImageView);
            int radius = array.getDimensionPixelOffset(R.styleable.RounderCornerImageView_rci_corner, 0);
            // The uniform radius is applied first so any positive per-corner attribute overrides
            // it; a zero or missing value leaves the earlier radius.
            if (radius > 0) Arrays.fill(radiusArray, radius);
            int leftTop = array.getDimensionPixelOffset(R.styleable.RounderCornerImageView_rci_leftTop, 0);
            if (leftTop > 0) radiusArray[0] = radiusArray[1] = leftTop;
            int rightTop = array.getDimensionPixelOffset(R.styleable.RounderCornerImageView_rci_rightTop, 0);
            if (rightTop > 0) radiusArray[2] = radiusArray[3] = rightTop;
            int rightBottom = array.getDimensionPixelOffset(R.styleable.RounderCornerImageView_rci_rightBottom, 0);
            if (rightBottom > 0) radiusArray[4] = radiusArray[5] = rightBottom;
            int leftBottom = array.getDimensionPixelOffset(R.styleable.RounderCornerImageView_rci_leftBottom, 0);
            if (leftBottom > 0) radiusArray[6] = radiusArray[7] = leftBottom;

            roundRectColor = array.getColor(R.styleable.RounderCornerImageView_rci_roundRectColor, roundRectColor);
            roundRectStrokeColor = array.getColor(R.styleable.RounderCornerImageView_rci_roundRectStrokeColor, roundRectStrokeColor);
            int strokeWidth = array.getDimensionPixelOffset(R.styleable.RounderCornerImageView_rci_roundRectStrokeWidth, -1);

            antiAlias = array.getBoolean(R.styleable.RounderCornerImageView_rci_antiAlias, false);
            // A stroke paint is created only for a positive width; the default of -1 leaves
            // strokePaint null, and onDraw checks for that.
            if (strokeWidth > 0) {
                strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(strokeWidth);
                strokePaint.setColor(roundRectStrokeColor);
            }
            array.recycle();
        } else {
            Arrays.fill(radiusArray, 0);
            antiAlias = false;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // This mode handles only a BitmapDrawable in a view with a size; any other drawable, or a
        // zero width or height, draws nothing here.
        if (antiAlias) {
            Drawable drawable = getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (getWidth() > 0 && getHeight() > 0) {
                    bitmap = drawRoundCornerBitmap(bitmap, getWidth(), getHeight());
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    // The outline reuses the path just built in drawRoundCornerBitmap, so it
                    // matches the mask.
                    if (strokePaint != null && strokePaint.getStrokeWidth() > 0 && roundRectStrokeColor != 0) {
                        canvas.drawPath(path, strokePaint);
                    }
                }
            }
        } else {
            // Clipping mode rebuilds the path on each draw from the current size and radii before
            // the superclass draws inside the clip.
            path.reset();
            rectF.set(0, 0, getWidth(), getHeight());
            path.addRoundRect(rectF, radiusArray, Path.Direction.CW);
            canvas.clipPath(path);
            super.onDraw(canvas);
        }
    }

    private Bitmap drawRoundCornerBitmap(Bitmap bitmap, int width, int height) {
        // The offscreen bitmap is recreated only when the view size changes or the bitmap was
        // recycled, and the cached canvas is pointed at it.
        if (resultBitmap == null || resultBitmap.getWidth() != width || resultBitmap.getHeight() != height || resultBitmap.isRecycled()) {
            resultBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        if (mCanvas == null) {
            mCanvas = new Canvas(resultBitmap);
        } else {
            mCanvas.setBitmap(resultBitmap);
        }
        rectF.set(0, 0, width, height);
        path.reset();
        path.addRoundRect(rectF, radiusArray, Path.Direction.CW);
        // Filling the rounded path with the opaque default paint makes the mask that srcInPaint
        // then draws the bitmap through.
        mCanvas.drawPath(path, paint);
        // A null source rect, returned when bitmap and view sizes match, makes drawBitmap use the
        // whole bitmap.
        Rect rectSrc = getSrcRectByScaleType(bitmap.getWidth(), bitmap.getHeight(), width, height);
        mCanvas.drawBitmap(bitmap, rectSrc, rectF, srcInPaint);
        return resultBitmap;
    }

    private Rect getSrcRectByScaleType(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        if (bitmapWidth == viewWidth && bitmapHeight == viewHeight) return null;
        switch (getScaleType()) {
            case CENTER:
            case FIT_CENTER: {
                // The larger ratio fits the whole bitmap, and the source rect extends past the
                // bitmap to letterbox it. Example: a 200x100 bitmap in a 100x100 view gives scale
                // 2, dy 50 and source (0,-50,200,150).
                float scale = Math.max((bitmapWidth * 1f) / viewWidth, (bitmapHeight * 1f) / viewHeight);
                int dx = (int) ((viewWidth * scale - bitmapWidth) / 2);
                int dy = (int) ((viewHeight * scale - bitmapHeight) / 2);
                rectSrc.set(-dx, -dy, bitmapWidth + dx, bitmapHeight + dy);
                return rectSrc;
            }
            case FIT_XY:
                rectSrc.set(0, 0, bitmapWidth, bitmapHeight);
                return rectSrc;
            case CENTER_INSIDE: {
                // No scaling: the source is a view-sized rect centred on the bitmap and drawn 1:1.
                // Example: a 50x50 bitmap in a 100x100 view gives (-25,-25,75,75).
                int dx = (viewWidth - bitmapWidth) / 2;
                int dy = (viewHeight - bitmapHeight) / 2;
                rectSrc.set(-dx, -dy, bitmapWidth + dx, bitmapHeight + dy);
                return rectSrc;
            }
            case CENTER_CROP: {
                // The smaller ratio crops the bitmap to the view's aspect ratio. Example: a
                // 200x100 bitmap in a 100x100 view gives scale 1 and source (50,0,150,100).
                float scaleX = (bitmapWidth * 1f) / viewWidth;
                float scaleY = (bitmapHeight * 1f) / viewHeight;
                float scale = scaleX < scaleY ? scaleX : scaleY;
                int newW = (int) (viewWidth * scale);
                int newH = (int) (viewHeight * scale);
                int startW = (bitmapWidth - newW) / 2;
                int startH = (bitmapHeight - newH) / 2;
                rectSrc.set(startW, startH, startW + newW, startH + newH);
                return rectSrc;
            }
            default:
                // Other scale types take the view-sized top-left part of the bitmap at 1:1.
                rectSrc.set(0, 0, viewWidth, viewHeight);
                return rectSrc;
        }
    }

    /**
     * 按左上、右上、右下、左下的顺序设置圆角，未传入的角为0
     */
    public void setRoundCorner(float... array) {
        // A null or empty call changes nothing, and a redraw happens only when a corner radius
        // actually changed. Example: setRoundCorner(8, 8) gives 8 on both top corners and 0 on
        // both bottom corners.
        if (array == null || array.length < 1) return;
        float oldLeftTop = radiusArray[0];
        float oldRightTop = radiusArray[2];
        float oldRightBottom = radiusArray[4];
        float oldLeftBottom = radiusArray[6];
        float leftTop = array[0];
        float rightTop = array.length > 1 ? array[1] : 0;
        float rightBottom = array.length > 2 ? array[2] : 0;
        float leftBottom = array.length > 3 ? array[3] : 0;
        int len = array.length;
        for (int i = 0; i < len; i++) {
            radiusArray[i * 2] = array[i];
            radiusArray[i * 2 + 1] = array[i];
        }
        for (int i = len; i < 4; i++) {
            radiusArray[i * 2] = 0;
            radiusArray[i * 2 + 1] = 0;
        }
        if (oldLeftTop != leftTop || oldRightTop != rightTop || oldRightBottom != rightBottom || oldLeftBottom != leftBottom) {
            invalidate();
        }
    }

    public void setRoundRectColor(@ColorInt int roundRectColor) {
        // Invalidates only when the colour really changes.
        if (this.roundRectColor != roundRectColor) {
            this.roundRectColor = roundRectColor;
            invalidate();
        }
    }
}
