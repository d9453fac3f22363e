/*
 * Draws, per level, a shadow path and (where set) a passed-route line, both precomputed by each
 * item's LevelPath through buildPaths. setData must run before anything is drawn; it fills the
 * shared items list that onDraw walks. showRouteAnim changes the from item's path flags and
 * rebuilds its paths. After a fixed delay it hands the to item and the callback to unlock.
 */
package com.prinerex.common.widget.level;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.level.LevelPath;

/**
 * The route under the level items of LevelMapView: each level's shadow path, and the line of the
 * levels already passed. showRouteAnim draws the line on to the next level, then unlocks it.
 */
public class LevelRouteView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<LevelItemView> items = new ArrayList<>();

    public interface RouteAnimCallback {
        void onRouteAnimComplete();

        void onUnlockAnimComplete();
    }

    public LevelRouteView(Context context) {
        super(context);
        // Stroke widths are given in dp and turned into pixels, so a 4 dp line is 12 px on a
        // density-3 screen.
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4 * density);
        linePaint.setColor(Color.rgb(0xC8, 0x8A, 0x3C));
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(4 * density);
        shadowPaint.setColor(Color.argb(0x40, 0, 0, 0));
    }

    /**
     * Copies the list rather than keeping it, then rebuilds every item's paths. The view's width
     * is set to the map width so paths beyond the screen are not clipped.
     */
    public void setData(List<LevelItemView> list, float mapWidth) {
        items.clear();
        items.addAll(list);
        for (LevelItemView item : items) item.getData().buildPaths();
        setLayoutParams(new FrameLayout.LayoutParams((int) mapWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        invalidate();
    }

    public void reset() {
        items.clear();
        invalidate();
    }

    public void showRouteAnim(final LevelItemView from, final LevelItemView to, final RouteAnimCallback callback) {
        from.getData().showShadow = false;
        from.getData().showLine = true;
        from.getData().buildPaths();
        invalidate();
        // The 300 ms delay runs on the UI thread; a null callback is still passed on to unlock.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onRouteAnimComplete();
                from.update();
                to.getData().showShadow = true;
                to.unlock(callback);
            }
        }, 300);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (LevelItemView item : items) {
            LevelPath path = item.getData();
            // Every item's shadowPath is drawn first, so the line of a passed level lies on top of
            // its shadow.
            canvas.drawPath(path.shadowPath, shadowPaint);
            if (path.showLine) canvas.drawPath(path.linePath, linePaint);
        }
    }
}
