/*
 * Lets a writing view report stroke, save, disable and raw touch events while the host overrides
 * only what it needs.
 */
package com.prinerex.common.handwrite.views;

/**
 * 书写视图的回调：笔画数变了、要保存笔画图、触摸被禁用、每个触摸点。都有空的默认实现。
 */
public interface HandWriteCallback {
    default void onSaveStrokeBitmap(int viewId) {
    }

    default void onStrokeChanged(int strokeCount, boolean changed) {
    }

    default void onTouchDisable() {
    }

    default void onTouchEvent(int action, long time, float x, float y, float pressure) {
    }
}
