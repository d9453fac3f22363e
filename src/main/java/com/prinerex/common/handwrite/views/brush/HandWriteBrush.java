/*
 * Base class for every brush. The static factory picks a subclass by type id. Drawing goes through
 * drawTimed, which calls drawAndNotify, which calls the subclass's drawStroke; drawTimed also
 * keeps timing totals. The class holds the state shared by all brushes (colour, size, width scale,
 * alpha, parameters) and fires the draw listener when a stroke ends.
 */
package com.prinerex.common.handwrite.views.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.prinerex.common.handwrite.views.HandWriteView;
import com.prinerex.common.handwrite.views.IWriteView;

import app.handwrite.brush.SmoothPenBrush;
import app.handwrite.brush.ShapeBrush;
import app.handwrite.brush.BristleBrush;
import app.handwrite.brush.SprayBrush;
import app.handwrite.brush.BitmapBrush;
import app.handwrite.brush.RoundBrush;
import app.handwrite.brush.MultiStrokeBrush;
import app.handwrite.brush.ShapeStampBrush;
import app.handwrite.brush.SprayBrush2;
import app.handwrite.brush.TextureStampBrush;
import app.handwrite.brush.DrawParams;

public abstract class HandWriteBrush {
    /**
     * Set once in the constructor; create passes the type id, so here the id equals the type. An
     * id of 100 turns off automatic completion notices.
     */
    public final int brushId;
    public int brushType;
    public DrawParams brushParams;
    public int color;                 //笔的颜色
    public int brushAlpha;
    /**
     * Derived in setBrushSize from brushSize and widthScale.
     */
    public float actualWidth;           //实际笔宽度
    public float brushSize;        //笔触大小
    public float widthScale;   //宽度缩放倍数
    public OnDrawEventListener drawListener;

    /**
     * Wall-clock milliseconds summed over every drawTimed call, with drawCount as the divisor for
     * the average.
     */
    public float totalDrawTime;
    public int drawCount;

    public interface OnDrawEventListener {
        void onDrawComplete();
    }

    public HandWriteBrush(int brushId) {
        this.brushId = brushId;
    }

    /**
     * Maps type ids to brush classes. Any id not listed, including TYPE_XIU_LI and TYPE_DEFAULT
     * (both 7), falls through to ShapeStampBrush. BitmapBrush, TextureStampBrush and
     * SmoothPenBrush receive the context, and only the TYPE_DIY brush also gets the main looper
     * and the host view.
     */
    public static @NonNull HandWriteBrush create(int type, Context context, Looper mainLooper, IWriteView view) {
        switch (type) {
            case HandWriteView.TYPE_QIAN_BI:
                return new MultiStrokeBrush(type);

            case HandWriteView.TYPE_GANG_BI:
                return new ShapeBrush(type);
            case HandWriteView.TYPE_MAO_BI:
                return new RoundBrush(type);
            case HandWriteView.TYPE_LANG_HAO:
                return new SprayBrush(type);
            case HandWriteView.TYPE_YANG_HAO:
                return new SprayBrush2(type);
            case HandWriteView.TYPE_NEW_LANG_HAO:
                return new BitmapBrush(type, context);
            case HandWriteView.TYPE_NEW_YANG_HAO:
                return new TextureStampBrush(type, context);
            case HandWriteView.TYPE_LA_SI:
                return new BristleBrush(type);
            case HandWriteView.TYPE_DIY:
                return new SmoothPenBrush(type, context, mainLooper, view);
            default:
                return new ShapeStampBrush(type);
        }
    }

    public final boolean drawTimed(Canvas canvas, int action, int pressure, long deltaDraw, float posX, float posY, float p) {
        // Measures in milliseconds, so a draw that finishes within one millisecond can add 0.
        long start = System.currentTimeMillis();
        boolean result = drawAndNotify(canvas, action, pressure, deltaDraw, posX, posY, p);
        totalDrawTime += System.currentTimeMillis() - start;
        drawCount++;
        return result;
    }

    public final boolean drawAndNotify(Canvas canvas, int action, int pressure, long deltaDraw, float posX, float posY, float p) {
        boolean result = drawStroke(canvas, action, pressure, deltaDraw, posX, posY, p);
        // Notifies only when drawStroke returns true for an ACTION_UP; a false result or any other
        // action never fires the listener.
        if (result && action == MotionEvent.ACTION_UP) {
            if (drawListener != null) {
                // brush type 100 reports completion itself
                if (brushId != 100) {
                    drawListener.onDrawComplete();
                }
            }
        }
        return result;
    }

    public final float getAverageDrawTime() {
        // Returns 0 before any draw; for example, 3 draws totalling 30 ms give 10.
        return drawCount > 0 ? totalDrawTime / drawCount : 0;
    }

    public final int getColor() {
        return this.color;
    }

    public final DrawParams getBrushParams() {
        return brushParams;
    }

    public final float getBrushSize() {
        return this.brushSize;
    }

    /**
     * return brush id
     */
    public final int getBrushId() {
        return brushId;
    }

    public final float distance(float p1x, float p1y, float p2x, float p2y) {
        // Euclidean distance; for example, (0,0) to (3,4) gives 5.
        return (float) Math.sqrt((p1x - p2x) * (p1x - p2x) + (p1y - p2y) * (p1y - p2y));
    }

    @CallSuper
    public void setColor(@ColorInt int color) {
        this.color = color;
    }

    @CallSuper
    public void setBrushParams(@NonNull DrawParams drawParams) {
        this.brushParams = drawParams;
    }

    @CallSuper
    public void setBrushSize(float brushSize, float scale) {
        this.brushSize = brushSize;
        this.widthScale = scale;
        // A positive scale multiplies the size (20 at scale 1.5 gives 30); a zero or negative
        // scale leaves the width at 20.
        if (scale > 0) {
            actualWidth = brushSize * scale;
        } else {
            actualWidth = brushSize;
        }
        Log.i("FZ_HandWriteBrush", "setBrushSize....brushSize:" + brushSize + ", widthScale:" + widthScale);
    }

    /** The brush's extra transparency as the write logic sets it (0: none). */
    public final int getBrushAlpha() {
        return brushAlpha;
    }

    public void setBrushAlpha(int alpha) {
        this.brushAlpha = alpha;
    }

    /** A brush that draws later, on a thread of its own, is idle once it has drawn all it got. */
    public boolean isIdle() {
        return true;
    }

    /** Frees what the brush holds when the logic drops it; brushes that hold threads override. */
    public void release() {
    }

    public void setDrawListener(OnDrawEventListener listener) {
        this.drawListener = listener;
    }

    public final int getBrushType() {
        return brushType;
    }

    @CallSuper
    public void setBrushType(int brushType) {
        this.brushType = brushType;
    }

    public final float getActualWidth() {
        return actualWidth;
    }

    /** The width scale, by which the brushes divide a move's length to get its speed. */
    public final float getScale() {
        // A zero or negative widthScale reads as 1, so dividing by the result never divides by
        // zero or by a negative number.
        return widthScale > 0 ? widthScale : 1f;
    }

    /** The brush size before scaling. */
    public final float getBaseSize() {
        return brushSize;
    }

    public final float getWidthScale() {
        return widthScale;
    }

    public final String getBrushName() {
        return getClass().getSimpleName();
    }

    public final void notifyDrawComplete() {
        // Unlike drawAndNotify, this fires for any brush id and without checking the action.
        if (drawListener != null) {
            drawListener.onDrawComplete();
        }
    }

    public boolean canDraw() {
        return true;
    }

    /**
     * Draws one input event; the returned flag decides completion notices and is what drawTimed
     * returns.
     */
    public abstract boolean drawStroke(Canvas canvas, int action, int pressure, long deltaDraw, float x, float y, float p);

    @CallSuper
    public void onReset() {

    }
}
