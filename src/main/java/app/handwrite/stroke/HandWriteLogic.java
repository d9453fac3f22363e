/*
 * Drawing engine behind a handwriting view. Touch points go through handleTouch to the executor,
 * whose onStroke builds the brush if needed, draws into strokeCanvas under this object's monitor
 * and asks the view to redraw. When the brush reports a finished stroke, onDrawComplete counts it,
 * saves a copy of the bitmap under that count and posts callbacks to the view's thread; stepBack
 * reloads the copy for the previous count to undo. onSizeChanged must run with a positive size
 * before anything renders, because it creates the bitmap and both canvases.
 */
package app.handwrite.stroke;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.prinerex.common.handwrite.views.HandWriteCallback;
import com.prinerex.common.handwrite.views.HandWriteView;
import com.prinerex.common.handwrite.views.IWriteView;
import com.prinerex.common.handwrite.views.brush.HandWriteBrush;

import app.handwrite.brush.DrawParams;

import java.io.File;

public class HandWriteLogic {
    public final IWriteView       view;
    public final StrokeImageStore imageStore;
    public final Rect             bounds;
    public final Paint            paint;

    public final AsyncStrokeExecutor executor;

    /**
     * The single stroke layer; baseCanvas and strokeCanvas both draw into it.
     */
    public Bitmap strokeBitmap;
    public Bitmap imageBitmap;
    public Canvas baseCanvas;
    public Canvas strokeCanvas;

    /**
     * Number of finished strokes, also the file index of each saved copy, so copy 3 holds strokes
     * one to three.
     */
    public int                              strokeCount;
    public boolean                          saveEnabled   = true;
    public boolean                          showImage;
    public boolean                          touchEnabled  = true;
    public int                              brushType     = HandWriteView.TYPE_DEFAULT;
    public float                            brushSize     = HandWriteView.BRUSH_SIZE_DEFAULT;
    /**
     * Set in onSizeChanged as width / 1000, so a 1080-pixel-wide view gives 1.08.
     */
    public float                            brushScale;
    public int                              brushAlpha    = 0;
    public int                              brushColor    = Color.BLACK;
    public HandWriteBrush                   brush;
    public boolean                          showDebugInfo;
    public Paint                            debugPaint;
    /**
     * While set, onDrawComplete still counts strokes but saves nothing and sends no callback, and
     * handleTouch rejects all points.
     */
    public boolean                          frozen;
    public HandWriteCallback                callback;
    public final HandWriteBrush.OnDrawEventListener drawListener;
    public       DrawParams                 strokeStyle;

    public HandWriteLogic(@NonNull IWriteView view) {
        this.view = view;
        this.imageStore = new StrokeImageStore();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        bounds = new Rect();

        executor = new AsyncStrokeExecutor() {
            @Override
            public void onStroke(int action, int sequence, long timestamp, float x, float y, float p) {
                boolean changed;
                // refreshBrush is synchronized on the same object, so the brush cannot be replaced
                // or reconfigured in the middle of drawing a point.
                synchronized (HandWriteLogic.this) {
                    if (brush == null) {
                        refreshBrush();
                    }

                    if (showDebugInfo) {
                        // Either call's result decides whether the view is asked to redraw;
                        // postInvalidate is used because this runs on the executor thread.
                        changed = brush.drawTimed(strokeCanvas, action, sequence, timestamp, x, y, p);
                    } else {
                        changed = brush.drawAndNotify(strokeCanvas, action, sequence, timestamp, x, y, p);
                    }
                }

                if (changed) {
                    view.postInvalidate();
                }
            }
        };

        // Installed on every brush refreshBrush creates, so stroke completion always reaches
        // onDrawComplete.
        drawListener = () -> onDrawComplete();
    }

    public Context getContext() {
        return view.getContext();
    }

    private void onDrawComplete() {
        strokeCount++;
        Log.i("FZ_HandWriteLogic", "onDrawComplete......strokeCount:" + strokeCount);
        if (showDebugInfo) view.postInvalidate();
        if (frozen) return;

        if (saveEnabled) {
            saveStrokeBitmap();
        }

        if (callback != null) {
            // Captured now so the posted callback reports the count at completion, even if
            // strokeCount changes before it runs.
            int currentCount = strokeCount;
            view.post(() -> notifyStrokeChanged(currentCount));
        }
    }

    private void notifyStrokeChanged(int count) {
        callback.onStrokeChanged(count, true);
        if (saveEnabled) {
            callback.onSaveStrokeBitmap(count);
        }
    }

    public void addStrokePoint(int action, long timestamp, float x, float y, float pressure) {
        executor.postStroke(action, timestamp, x, y, pressure);
    }

    /**
     * Returns true only when the point is accepted; frozen is checked before showImage, so a
     * frozen view never raises onTouchDisable.
     */
    public boolean handleTouch(int action, long timestamp, float x, float y, float pressure) {
        if (frozen) {
            return false;

        } else if (showImage) {
            if (callback != null) callback.onTouchDisable();
            return false;

        } else {
            if (touchEnabled) {
                executor.postStroke(action, timestamp, x, y, pressure);
                if (callback != null) callback.onTouchEvent(action, timestamp, x, y, pressure);
                return true;
            }
            return false;
        }
    }

    public void release() {
        try {
            executor.quit();
            imageStore.clearImages();

            if (brush != null) {
                brush.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whether strokes or an image were present, but both layers are cleared and a redraw
     * requested in every case.
     */
    public boolean resetStrokes() {
        boolean hasContent = false;

        if (strokeCount > 0 || showImage) {
            hasContent = true;
            strokeCount = 0;
            showImage = false;

            if (callback != null && !frozen) {
                callback.onStrokeChanged(0, false);
            }
        }
        clearStrokeLayer();
        clearImageBitmap();
        view.postInvalidate();

        return hasContent;
    }

    /**
     * A copy is saved because strokeBitmap keeps being drawn into; the file name is the current
     * strokeCount.
     */
    public final void saveStrokeBitmap() {
        if (strokeBitmap != null && !strokeBitmap.isRecycled()) {
            Log.i("FZ_HandWriteLogic", "saveStrokeBitmap.....strokeCount:" + strokeCount);
            Bitmap copy = strokeBitmap.copy(strokeBitmap.getConfig(), false);
            if (copy != null && !copy.isRecycled()) {
                imageStore.saveStrokeImage(strokeCount, copy);
            }
        }
    }

    public void setSaveEnabled(boolean enabled) {
        saveEnabled = enabled;
    }

    public void setBrushColor(int color) {
        brushColor = color;
        refreshBrush();
    }

    public void setBrushStyle(DrawParams style) {
        strokeStyle = style;
        refreshBrush();
    }

    public void setBrushSize(float size) {
        Log.i("FZ_HandWriteLogic", "setBrushSize........brushSize:" + size);
        brushSize = size;
        refreshBrush();
    }

    public void setBrushType(int type) {
        Log.i("FZ_HandWriteLogic", "setBrushType........brushType:" + type);
        brushType = type;
        refreshBrush();
    }

    public void setShowDebugInfo(boolean debug) {
        showDebugInfo = debug;
    }

    public void setFrozen(boolean boo) {
        frozen = boo;
    }

    public void setCallback(HandWriteCallback callback) {
        this.callback = callback;
    }

    public void setBrushAlpha(int alpha) {
        brushAlpha = alpha;
        refreshBrush();
    }

    public void setTouchEnabled(boolean boo) {
        touchEnabled = boo;
    }

    /**
     * The count and stroke layer are reset before the file check, so a missing file leaves an
     * empty canvas with showImage unchanged.
     */
    public void showImage(File file) {
        Log.i("FZ_HandWriteLogic", "showImage........");
        strokeCount = 0;
        clearStrokeLayer();

        if (file == null || !file.exists()) {
            Log.e("FZ_HandWriteLogic", "showImage.....file is null or file not exists");
            return;
        }
        // imageBitmap is reused when its size matches the file, otherwise replaced by a new
        // bitmap.
        imageBitmap = imageStore.loadImage(file, imageBitmap);
        showImage = true;
        view.invalidate();
    }

    /**
     * Undo: with strokeCount 3 it drops to 2 and reloads copy 2 into strokeBitmap; from 1 it drops
     * to 0 and just clears the layer. Returns true while strokes remain; while an image is shown
     * it resets instead and returns false.
     */
    public boolean stepBack() {
        if (showImage) {
            Log.i("FZ_HandWriteLogic", "stepBack.....image file is showing, clean image bitmap");
            resetStrokes();
            return false;
        }

        if (strokeCount <= 0) {
            Log.e("FZ_HandWriteLogic", "stepBack.....no more stroke");
            return false;
        }

        strokeCount--;
        Log.i("FZ_HandWriteLogic", "stepBack.....current stroke count:" + strokeCount);
        if (strokeCount == 0) {
            clearStrokeLayer();
        } else {
            imageStore.loadStrokeImage(strokeCount, strokeBitmap);
        }
        view.invalidate();

        if (callback != null && !frozen) {
            callback.onStrokeChanged(strokeCount, false);
        }
        return strokeCount > 0;
    }

    /**
     * The brush is recreated only when it is missing or its type differs; size, alpha and color
     * are pushed only when they differ, while strokeStyle is applied on every call.
     */
    public final synchronized void refreshBrush() {
        if (brush == null) {
            // The brush receives the executor's looper, the thread that runs onStroke.
            brush = HandWriteBrush.create(brushType, getContext(), executor.getLooper(), view);
            brush.setDrawListener(drawListener);
        } else if (brush.getBrushType() != brushType) {
            brush.release();
            brush = HandWriteBrush.create(brushType, getContext(), executor.getLooper(), view);
            brush.setDrawListener(drawListener);
        }
        if (brush.getBrushSize() != brushSize || brush.getWidthScale() != brushScale) brush.setBrushSize(brushSize, brushScale);
        if (brush.getBrushAlpha() != brushAlpha) brush.setBrushAlpha(brushAlpha);
        if (brush.getColor() != brushColor) brush.setColor(brushColor);
        if (strokeStyle != null) brush.setBrushParams(strokeStyle);
    }

    public final void clearImageBitmap() {
        imageStore.clearBitmap(imageBitmap);
    }

    public final void clearStrokeLayer() {
        if (baseCanvas != null) {
            baseCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    public void cleanUpImage() {
        Log.i("FZ_HandWriteLogic", "cleanUpImage........");
        showImage = false;
        clearImageBitmap();
        view.invalidate();
    }

    public int getBrushColor() {
        return brushColor;
    }

    public float getBrushSize() {
        return brushSize;
    }

    public int getBrushType() {
        return brushType;
    }

    public int getBrushAlpha() {
        return brushAlpha;
    }

    public int getStrokeCount() {
        return strokeCount;
    }

    public Bitmap getStrokeBitmap() {
        return strokeBitmap;
    }

    public boolean isSaveEnabled() {
        return saveEnabled;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public boolean isShowingImage() {
        return showImage;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /**
     * With no brush yet, nothing can be drawing, so the engine counts as idle.
     */
    public boolean isIdle() {
        if (brush != null) {
            return brush.isIdle();
        }
        return true;
    }

    /**
     * A loaded image takes precedence and is scaled into bounds; the stroke bitmap is drawn
     * unscaled at the origin.
     */
    public void draw(Canvas canvas) {
        if (showImage && imageBitmap != null) {
            canvas.drawBitmap(imageBitmap, null, bounds, paint);
        } else if (strokeBitmap != null) {
            canvas.drawBitmap(strokeBitmap, 0, 0, paint);
            if (showDebugInfo && brush != null) {
                if (debugPaint == null) {
                    debugPaint = new Paint();
                    debugPaint.setColor(0xff2222ff);
                    debugPaint.setTextSize(getContext().getResources().getDisplayMetrics().density * 12);
                }
                String str = strokeCount + " - " + brush.getAverageDrawTime() + "ms";
                canvas.drawText(str, 20, 50, debugPaint);
            }
        }
    }

    /**
     * Takes measure specs; bounds follow the new size even when it is zero, but no bitmap is made
     * unless both sides are positive.
     */
    public void onSizeChanged(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        bounds.set(0, 0, width, height);
        if (width <= 0 || height <= 0) return;
        if (strokeBitmap == null || strokeBitmap.isRecycled() || strokeBitmap.getWidth() != width || strokeBitmap.getHeight() != height) {

            Bitmap tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            baseCanvas = new Canvas(tempBitmap);
            // Both canvases wrap the new bitmap: baseCanvas is used for clearing and copying old
            // content, strokeCanvas is handed to the brush.
            strokeCanvas = new Canvas(tempBitmap);

            if (strokeBitmap != null && !strokeBitmap.isRecycled()) {
                // Old strokes are stretched into the new bounds, so they keep their position
                // relative to the view's size.
                baseCanvas.drawBitmap(strokeBitmap, null, bounds, null);
            }
            strokeBitmap = tempBitmap;
            brushScale = width / 1000.0F;
            refreshBrush();
        }
    }

}
