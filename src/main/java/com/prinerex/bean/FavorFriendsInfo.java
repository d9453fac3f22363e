package com.prinerex.bean;

public class FavorFriendsInfo {
}
