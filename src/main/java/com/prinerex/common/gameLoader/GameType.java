package com.prinerex.common.gameLoader;

/**
 * Kind of game whose data is downloaded; stored by name (GameTypeConverter).
 */
public enum GameType {
    LEVEL_GAME
}
