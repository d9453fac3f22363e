/*
 * Result after a level challenge: the user's level change, total coins, chest drop rate, earned
 * emblems, and two follow-up tasks held as jump and next. The nested level info turns its int flag
 * into a boolean through isLevelUp.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

import java.util.List;

public class ModelLevelChallengeResult extends BaseModel {

    public ResultInfo data;

    public static class ResultInfo implements QsNotProguard {
        public UserLevelInfo level;/*用户级别信息*/
        public int coinNum;/*总金币数*/
        public int chestRate;/*宝箱掉落概率*/
        public List<EmblemsModel> emblems;
        /**
         * jump and next both reuse the full task model, so they carry levels and unlock rules too.
         */
        public ModelGameTask jump;/*任务信息*/
        public ModelGameTask next;/*任务信息*/

    }

    /**
     * userLv : 2
     * isUp : 0
     * coinNum : 0
     * expNum : 0
     * currTaskId : 26
     * gametabState : 0
     * userNewEmblems : 1
     */

    public static class UserLevelInfo implements QsNotProguard {

        public int userLv;
        public int isUp;//是否等级提升 1：等级提升
        public int coinNum;
        public int expNum;
        public int currTaskId;
        public int gametabState;//是否购买高级工位 1：购买了  0：没有
        public int userNewEmblems;//新获得的徽章

        public boolean isLevelUp() {
            // Only isUp 1 signals a level-up; 0 or any other value means the level stayed the
            // same.
            return isUp == 1;
        }
    }

    /**
     * emblemType : 5
     * emblemLevel : 1
     * emblemName : 大师徽章
     * emblemDesc : "测试叫法"大师徽章
     */

    public static class EmblemsModel implements QsNotProguard {
        /**
         * emblemType is a String, while emblemLevel is an int.
         */
        public String emblemType;
        public int emblemLevel;
        public String emblemName;
        public String emblemDesc;
    }
}
