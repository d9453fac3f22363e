/*
 * Declares the game and practice requests, each a style-3 POST under /founder/xzxs/game. Most take
 * one or two single form values such as a task or level id. The home-data call and the challenge
 * upload instead send a whole BaseModelReq as the form body, so their fields come from that
 * object. Every method returns its response model directly.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelGameCategory;
import com.prinerex.common.http.model.resp.ModelGameLevel;
import com.prinerex.common.http.model.resp.ModelLevelChallengeRanking;
import com.prinerex.common.http.model.resp.ModelLevelChallengeResult;
import com.prinerex.common.http.model.resp.ModelReceiveTreasureJava;
import com.prinerex.common.http.model.resp.ModelUserHomeData;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.FormParam;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.RequestStyle;

public interface GameHttp {

    @RequestStyle(3) @POST("/founder/xzxs/game/user/drawGameReward.json")
    ModelReceiveTreasureJava requestReceiveTaskCoin(@FormParam("taskId") String taskId);

    /**
     * Returns only the plain BaseModel, so the caller gets no task data back from this call.
     */
    @RequestStyle(3) @POST("/founder/xzxs/game/user/updateCurrentGame.json")
    BaseModel requestExchangeChallengeTask(@FormParam("taskId") String taskId);

    @RequestStyle(3) @POST("/founder/xzxs/game/user/getIndexUserGameInfo.json")
    ModelUserHomeData getUserPracticeInfo(@FormBody BaseModelReq req);

    @RequestStyle(3) @POST("/founder/xzxs/game/getGameListByCateId.json")
    ModelGameCategory requestTaskListData(@FormParam("page") int page, @FormParam("cateId") String cateId);

    /**
     * Takes no arguments at all, so nothing in the request comes from the caller.
     */
    @RequestStyle(3) @POST("/founder/xzxs/game/user/skipNoviceGuid.json")
    BaseModel skipNoviceGuide();

    @RequestStyle(3) @POST("/founder/xzxs/game/child/getDetail.json")
    ModelGameLevel requestLevelDetailData(@FormParam("levelId") String levelId);

    @RequestStyle(3) @POST("/founder/xzxs/game/update/userGameChild.json")
    ModelLevelChallengeResult uploadChallengeInfo(@FormBody BaseModelReq req);

    /**
     * rankType is a free String, so this signature does not limit which values are sent.
     */
    @RequestStyle(3) @POST("/founder/xzxs/game/user/getFriendRank.json")
    ModelLevelChallengeRanking requestChallengeRanking(@FormParam("levelId") String levelId, @FormParam("rankType") String rankType);
}
