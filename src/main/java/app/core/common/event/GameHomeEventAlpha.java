/*
 * An empty event whose arrival alone is the signal to receivers.
 */
package app.core.common.event;

/**
 * 游戏首页要刷新。
 */
public class GameHomeEventAlpha {
    public GameHomeEventAlpha() {
    }
}
