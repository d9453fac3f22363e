/*
 * Response whose info list reuses ModelSearchUserList.FriendsModel for each user.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelAchievementFollow extends BaseModel {
    public List<ModelSearchUserList.FriendsModel> info;
}
