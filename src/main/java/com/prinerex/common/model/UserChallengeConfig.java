/*
 * Records the ids of challenges a user has failed, persisted under a per-user name:
 * "UserChallengeConfig_" plus the user id. getInstance compares the cached instance's user id with
 * UserConfig's current one and builds a fresh instance when they differ, so a user switch loads
 * that user's data. release drops the cache.
 */
package com.prinerex.common.model;

import android.text.TextUtils;

import com.garletix.annotation.properties.AutoProperty;
import com.garletix.annotation.properties.Property;
import com.garletix.qsbase.plugin.property.QsProperties;

import java.util.Map;

/**
 * Description: 用户挑战失败的配置类
 */
@AutoProperty
public class UserChallengeConfig extends QsProperties {
    private String       userId;
    @Property public     String challengeFailedIds;
    private static volatile UserChallengeConfig config;

    public static UserChallengeConfig getInstance() {
        String nowUserId = UserConfig.getInstance().getUserId();
        // A cached instance with a null userId is also rebuilt.
        if (config == null || config.userId == null || !config.userId.equals(nowUserId)) {
            config = new UserChallengeConfig("UserChallengeConfig_" + nowUserId);
            config.userId = nowUserId;
        }
        return config;
    }

    public static void release() {
        config = null;
    }

    private UserChallengeConfig(String fileName) {
        super(fileName);
    }

    /**
     * Ids are kept as one comma-joined string, so "a" then "b" gives "a,b". Empty or null ids are
     * ignored, and an id already in the list is not appended.
     */
    public void addChallengeFailedId(String id) {
        if (!TextUtils.isEmpty(id)) {
            if (challengeFailedIds == null) {
                challengeFailedIds = id;
                commit();
            } else {
                // Wrapping both sides in commas matches whole ids only. With "12,3" stored, id "2"
                // searches for ",2," in ",12,3,", finds no match, and is appended.
                if (!("," + challengeFailedIds + ",").contains("," + id + ",")) {
                    challengeFailedIds = challengeFailedIds + "," + id;
                    commit();
                }
            }
        }
    }

    public boolean isChallengeFailedId(String id) {
        if(challengeFailedIds == null){
            return false;
        }
        // Uses the same whole-id comma match as addChallengeFailedId; an empty list returns false.
        return ("," + challengeFailedIds + ",").contains("," + id + ",");
    }

    @Override public void clearPropertiesByQsPlugin() {
        super.clearPropertiesByQsPlugin();
        challengeFailedIds = null;
    }

    @Override public void readPropertiesByQsPlugin(Map properties) {
        super.readPropertiesByQsPlugin(properties);
        challengeFailedIds = getString(properties, "challengeFailedIds");
    }

    @Override public void savePropertiesByQsPlugin() {
        super.savePropertiesByQsPlugin();
        putString("challengeFailedIds", challengeFailedIds);
    }
}
