package com.prinerex.bean;

import java.util.List;

public class CommentItemList {
    private List<CommentItem> list;
    private String comment_count;

    public List<CommentItem> getList() {
        return list;
    }

    public String getComment_count() {
        return comment_count;
    }
}
