/*
 * Game task model with category, text, artwork, unlock rules, coin award and its levels grouped by
 * level number. The task's own isUnlock is a boolean, while each LevelList uses an int code read
 * through isUnLocked. Everything is Serializable, including the nested level lists.
 */
package com.prinerex.common.http.model.resp;

import com.garletix.annotation.QsNotProguard;

import java.io.Serializable;
import java.util.List;

/**
 * 任务信息
 */

public class ModelGameTask implements QsNotProguard, Serializable {
    public int currOrder;
    public String taskId;/*任务id*/
    public String cateId;/*分类id*/
    public String cateName;/*分类名称*/
    public String name;/*标题*/
    public String desc;/*挑战任务描述（用户排行榜）*/
    public String background;/*大背景*/
    public String logo;/*logo*/
    public int isCurrent;
    public int startNum;/*auth为0时，使用此星星数进行解锁*/
    public String unlockDesc;/*auth为0时，使用此描述文案*/
    public int childNum;/*关卡数量*/
    public int maxLevel;
    public int jumpUnlockStarNum;/*解锁下一关卡需要的星星数*/
    public int awardCoinNum;/*通关后，获得的金币数值*/
    public List<LevelList> levelList;
    public boolean isUnlock;
    public boolean isReceivedCoin;



    public void setReceivedCoin() {
        // Only sets the local flag; nothing in this class clears it again.
        this.isReceivedCoin = true;
    }

    public static class LevelList implements QsNotProguard, Serializable {
        public int level;
        public int isUnlock;
        public List<ModelGameLevel.LevelInfo> children;


        public boolean isUnLocked() {
            // 1 means unlocked; 0 or any other code means locked.
            return 1 == isUnlock;
        }

    }
}
