/*
 * Holds a copybook id and an optional music id; the shorter constructors leave any field they do
 * not take null.
 */
package app.core.common.event;

/**
 * 字帖的选择变了。
 */
public class CopybookEvent {
    public String id;
    public String musicId;

    public CopybookEvent() {
    }

    public CopybookEvent(String id) {
        this.id = id;
    }

    public CopybookEvent(String id, String musicId) {
        this.id = id;
        this.musicId = musicId;
    }
}
