/*
 * Wraps a user profile under data. It holds identity and image strings, diamond amounts as
 * strings, collected counts, friend and follower counts, certification flags and a list of emblems
 * with type and level. The outer toString prints only the class name and an opening brace, with no
 * fields.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.ArrayList;

public class ModelUserInfoJava extends BaseModel {
    public ModelUserInfos data;

    @Override
    public String toString() {
        return "ModelUserInfoJava{";
    }

    public static class ModelEmblemUserInfoJava extends QsModel {
        public String emblemType;
        public String emblemLevel;//徽章等级
    }

    public static class ModelUserInfos extends QsModel {

        public String phone;
        public String userId;
        public String userImg;
        public String registerDate;
        public String userName;

        public String loginName;
public String bgPic;

        public String androidDiamondNum;
        public String androidDiamondLock;

        public int fontsCollectedCount;//收藏字帖数目
        public int practiceCollectedCount;//收藏练习数目
        public int dynamicCollectedCount;//收藏帖子数目
        public int userType;

        public boolean isValidate;
        public boolean isValidating;
	public String    validateDesc;
        public String    userSign;

	public ArrayList<ModelEmblemUserInfoJava> emblems;
        public int    friends;
        public int    followers;
        public boolean isFriend;
        public int awaitReviewCount;//点评数目

	public boolean setPwd;

        /**
         * Returns the isValidate field as is. isValidating is a separate flag this method does not
         * read.
         */
        public boolean isSirCertificated() {
            return isValidate;
        }
    }
}
