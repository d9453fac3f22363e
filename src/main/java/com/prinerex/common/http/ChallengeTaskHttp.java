/*
 * Declares the challenge endpoints: level data, saving and creating a challenge copy, category
 * list and treasure rewards.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelChallengeCopyCreateResponse;
import com.prinerex.common.http.model.resp.ModelChildTaskInfo;
import com.prinerex.common.http.model.resp.ModelMainTasksCategoryList;
import com.prinerex.common.http.model.resp.ModelReceiveTreasure;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.FormParam;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;
import com.garletix.qsbase.common.aspect.RequestStyle;

@SuppressWarnings("SpellCheckingInspection")
public interface ChallengeTaskHttp {
    @GET("/mobile.php/Challenge/level_v2")
    @RequestStyle(1)
    ModelChildTaskInfo requestChildTaskData(@Query("level_id") String levelId);

    @POST("/mobile.php?m=Challenge&a=save_v2")
    @RequestStyle(1)
    ModelChallengeCopyCreateResponse requestChallengeCopyCreateUpdated(@FormBody BaseModelReq req);

    /**
     * Unlike the save call, creation passes the level id with a sign and a time value in the
     * query.
     */
    @GET("/mobile.php/Challenge/upload_path")
    ModelChallengeCopyCreateResponse requestChallengeCopyCreate(@Query("level_id") String levelId, @Query("sign") String sign, @Query("t") String t);

    @GET("/mobile.php/Challenge/cates")
    @RequestStyle(1)
    ModelMainTasksCategoryList requestMainTasksCategoryData();

    /**
     * Claims a reward identified by an activity flag sent as a form field.
     */
    @POST("/mobile.php/Chest/reward")
    @RequestStyle(1)
    ModelReceiveTreasure requestReceiveTreasure(@FormParam("act_flag") String actFlag);

}
