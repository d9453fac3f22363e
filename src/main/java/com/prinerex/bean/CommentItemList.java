/*
 * A page of comments with comment_count, the only field here that has a setter.
 */
package com.prinerex.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentItemList {
    /**
     * Gson fills this field from the JSON key comments, not from the field's own name.
     */
    @SerializedName("comments")
    private List<CommentItem> list;
    private int comment_count;

    public List<CommentItem> getList() {
        return list;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }
}
