package com.prinerex.bean;

import java.util.List;

public class FavouredInfoList {
    public List<FavouredInfo> collect;

    private List<FavouredInfo> list;

    public List<FavouredInfo> getList() {
        return list;
    }
}
