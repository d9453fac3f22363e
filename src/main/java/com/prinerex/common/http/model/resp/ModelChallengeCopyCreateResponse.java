package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelChallengeCopyCreateResponse extends BaseModel {
    public ModelChallengeCopyCreateResponseInfo info;

    /**
     * What the server answers for a challenge copy: its id, score, picture, the coins and chest
     * progress it gave, the emblems won and the user's level; copyTempPicPath is the local picture
     * the app keeps beside it.
     */
    public static class ModelChallengeCopyCreateResponseInfo {
        public String copy_id;
        public int score;
        public String img_path;
        public String copyTempPicPath;
        public String coin_num;
        public String chest_rate;
        public String challenge_share_url;
        public List<ModelEmblemsAll.ModelEmblem> emblems;
        public LevelInfo level;
    }

    /** The user's level after the copy, and whether the copy raised it. */
    public static class LevelInfo {
        public String curr_val;
        public boolean isLevelUp;

        public boolean isLevelUp() {
            return isLevelUp;
        }
    }
}
