package com.prinerex.common.widget.game;

/**
 * The data of one game level, as the level loader reads it; version is the lowest app version
 * code that can play the level.
 */
public class GameBaseData {
    public int version;
}
