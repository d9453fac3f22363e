package com.prinerex.old;

import java.util.List;

/**
 * The comments of a work and their count, as the older comment screen reads them.
 */
public class CommentItemList {
    private List<CommentItem> list;
    private int comment_count;

    public List<CommentItem> getList() {
        return list;
    }

    public int getComment_count() {
        return comment_count;
    }
}
