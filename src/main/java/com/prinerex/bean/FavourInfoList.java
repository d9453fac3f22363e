package com.prinerex.bean;

import java.util.List;

public class FavourInfoList {
    public List<FavourInfo> collect;

    private List<FavourInfo> list;

    public List<FavourInfo> getList() {
        return list;
    }
}
