package com.prinerex.bean;

import java.util.List;

public class WritingInfoList {
    public List<WritingInfo> copies;

    private List<WritingInfo> list;

    public List<WritingInfo> getList() {
        return list;
    }
}
