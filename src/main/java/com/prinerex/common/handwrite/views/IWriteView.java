/*
 * Host-view operations the write logic calls: redraw on or off the UI thread, get the context,
 * post work, animation hooks, vibration, and replay of one recorded point.
 */
package com.prinerex.common.handwrite.views;

import android.content.Context;

public interface IWriteView {


    void invalidate();

    void postInvalidate();

    Context getContext();

    boolean post(Runnable runnable);

    void showAnimate(float centerX, float centerY, float brush_size, int priority);

    void dismissAnimate(int duration);

    void startAnimate(float speed);

    void vibrate(long duration);

    /**
     * 回放一个点
     */
    void onPlaybackOnce(int action, long timestamp, float pointX, float pointY, float pressure);
}
