/*
 * Response for a level's challenge ranking: the current user's own entry, plus the ranked list of
 * copies, each with place, identity, combo, score and stars. The outer model, both nested types
 * and the entries are Serializable, so the whole ranking can be serialized as one object.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

import java.io.Serializable;
import java.util.List;

public class ModelLevelChallengeRanking extends BaseModel implements Serializable {

    public RankingInfo data;

    /**
     * currUser is a separate field, kept apart from the copies list.
     */
    public static class RankingInfo implements QsNotProguard, Serializable {
        public UserInfo currUser;
        public List<UserInfo> copies;

    }

    public static class UserInfo implements QsNotProguard, Serializable {
        public int order;/*第n名*/
        public String userId;/*用户id*/
        public String userImgUrl;/*用户头像*/
        public String userName;/*用户名*/
        public int combo;/*连击数*/
        public int score;/*任务分数*/
        public int starNum;/*0~3*/

    }
}
