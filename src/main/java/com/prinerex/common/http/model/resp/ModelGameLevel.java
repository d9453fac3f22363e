/*
 * Response holding one game level: stars earned, lock state, names, media paths and order.
 * LevelInfo is Serializable, which ModelGameTask needs in order to serialize its level lists.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

import java.io.Serializable;

/**
 * 关卡信息
 */

public class ModelGameLevel extends BaseModel {
    public LevelInfo data;

    public static class LevelInfo implements QsNotProguard, Serializable {
        public int starNum;/*0~3，0代表无星*/
        public int isUnlock;/*0：未解锁，1：解锁*/
        public String levelId;/*关卡id*/
        public String childName;/*帖字，选中，整字，描红*/
        public String childPath;
        public String loadingPicPath;/*loading背景图路径*/
        public String musicUniqueKey;/*音频id*/
        public String shortMusicPath;/*音频路径*/
        public int order;



        public boolean isUnlocked() {
            // Only 1 counts as unlocked; 0 or any other value reads as locked.
            return isUnlock == 1;
        }
    }
}
