/*
 * One comment on a book: the book's id, text and picture, the commenter, the comment text and its
 * addressee.
 */
package com.prinerex.bean;

public class CommentedInfo {
    public String book_text;
    public int book_id;
    public String date;
    public String user_name;
    public String user_img_url;
    public String user_id;
    public String comment_text;
    public String to_user_name;
    public int comment_id;
    public String pic_url;
}
