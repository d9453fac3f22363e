package com.prinerex.common.widget.game;

import android.graphics.Canvas;

/**
 * What a guided stroke holds to be touched: one key point, or a group of key points that count
 * together. The stroke asks each of them whether a touch hit it, how many are triggered, and has
 * them draw their animation.
 */
public interface GameGuideKeyPointParent {
    int getKeyPointSize();

    int getTriggeredKeyPointSize();

    void checkMissKeyPoint();

    boolean checkTouchPosition(float x, float y);

    void drawNextFrame(Canvas canvas);

    boolean needDrawAnim();

    boolean needDrawBombAnim();

    void reset();
}
