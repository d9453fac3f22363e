/*
 * Adapts the event plugin's EventHandler to GameRankingFragment: execute hands the params to
 * fragment.onEvent, and getParamsClass returns the class given at construction.
 */
package app.game.fragment.handler;

import com.prinerex.game.fragment.GameRankingFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import app.core.common.event.GameRankingEvent;

public class RankingEventHandler extends EventHandler {
    public GameRankingFragment fragment;
    public Class paramsClass;

    public RankingEventHandler(GameRankingFragment fragment, Class paramsClass) {
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override public void execute(Object params) {
        // The cast throws ClassCastException for anything that is not a GameRankingEvent, so
        // paramsClass should name that type.
        fragment.onEvent((GameRankingEvent) params);
    }

    @Override public Class getParamsClass() {
        return paramsClass;
    }
}
