package com.prinerex.bean;

import java.util.List;

public class CommentedInfoList {
    public List<CommentedInfo> commented;

    private List<CommentedInfo> list;

    public List<CommentedInfo> getList() {
        return list;
    }
}
