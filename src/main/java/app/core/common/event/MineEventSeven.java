/*
 * Holds the id of the work that changed, set at construction.
 */
package app.core.common.event;

/**
 * 我的页面：作品变了。
 */
public class MineEventSeven {
    public String workId;

    public MineEventSeven(String workId) {
        this.workId = workId;
    }
}
