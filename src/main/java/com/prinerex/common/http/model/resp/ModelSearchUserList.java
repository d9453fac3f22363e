package com.prinerex.common.http.model.resp;

import java.util.List;

import com.prinerex.common.http.model.BaseModel;

public class ModelSearchUserList extends BaseModel {
    public static class FriendsModel {
    }
    public static class FontsModel {
    }
    public List<FriendsModel> friends;
}
