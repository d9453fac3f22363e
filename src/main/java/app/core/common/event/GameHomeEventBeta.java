/*
 * Holds the game task model and an isExchange flag; both are set together by the only constructor.
 */
package app.core.common.event;

import com.prinerex.common.http.model.resp.ModelGameTask;

/**
 * 游戏首页：解锁了一个新关卡（isExchange 为 true 时是换一个关卡）。
 */
public class GameHomeEventBeta {
    public ModelGameTask task;
    public boolean isExchange;

    public GameHomeEventBeta(ModelGameTask task, boolean isExchange) {
        this.task = task;
        this.isExchange = isExchange;
    }
}
