/*
 * Home screen data under data: the game task and the user's state. Both nested types extend
 * QsModel and implement Serializable.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.io.Serializable;

public class ModelUserHomeData extends BaseModel {
    public ModelUserHomeDataInfo data;

    public static class ModelUserHomeDataInfo extends QsModel implements Serializable {
        public ModelGameTask game;
        public ModelUserHomeDataUser user;
    }

    public static class ModelUserHomeDataUser extends QsModel implements Serializable {
        public int coinNum;
        public int userLv;
        public String androidDiamondNum;
        public int userNewEmblems;
        public int shouldNoviceGuide;
        public int disableNoviceGuide;

        /**
         * Returns true only when shouldNoviceGuide is 1 and disableNoviceGuide is 0; for example,
         * 1 and 1 gives false.
         */
        public boolean shouldNoviceGuide() {
            return shouldNoviceGuide == 1 && disableNoviceGuide == 0;
        }

        /**
         * Sets the flag only on this object, so shouldNoviceGuide() returns false afterwards;
         * nothing is sent to the server here.
         */
        public void disableNoviceGuide() {
            disableNoviceGuide = 1;
        }
    }
}
