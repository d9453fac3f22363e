/*
 * One copy in a list: score, ids, author and an int rank.
 */
package com.prinerex.bean;

public class CopyListNewCopyItem {
    public String score;
    public String copy_id;
    public String user_name;
    public String user_img_url;
    public String user_id;
    public int user_rank;
}
