/*
 * Holds the chosen music id, left null by the no-argument constructor.
 */
package app.core.common.event;

/**
 * 选中了一首音乐。
 */
public class MusicSelectedEvent {
    public String musicId;

    public MusicSelectedEvent() {
    }

    public MusicSelectedEvent(String musicId) {
        this.musicId = musicId;
    }
}
