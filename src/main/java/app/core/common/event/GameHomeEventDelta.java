/*
 * Holds the id of the task that is now the current one.
 */
package app.core.common.event;

/**
 * 游戏首页：当前关卡换成了 taskId。
 */
public class GameHomeEventDelta {
    public String taskId;

    public GameHomeEventDelta(String taskId) {
        this.taskId = taskId;
    }
}
