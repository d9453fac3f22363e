package com.prinerex.common.http.model.resp;

public class ModelSearchUserList {
    public static class FriendsModel {
    }
    public static class FontsModel {
    }
    public String friends;
}
