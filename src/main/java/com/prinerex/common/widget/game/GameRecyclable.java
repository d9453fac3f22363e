package com.prinerex.common.widget.game;

/**
 * A part of the game screen that holds bitmaps, sounds, threads or handlers, and lets them go when
 * the game ends.
 */
public interface GameRecyclable {
    void release();
}
