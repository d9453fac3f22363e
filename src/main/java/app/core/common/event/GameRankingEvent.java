package app.core.common.event;

import com.prinerex.common.http.model.resp.ModelLevelChallengeRanking;

/**
 * The ranking list of a level has loaded: the current user's place in it.
 */
public class GameRankingEvent {
    public ModelLevelChallengeRanking.UserInfo userInfo;

    public GameRankingEvent(ModelLevelChallengeRanking.UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
