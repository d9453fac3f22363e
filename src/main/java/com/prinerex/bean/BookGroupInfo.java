package com.prinerex.bean;

import java.util.List;

/**
 * A book group's header: picture, name, description, owner, state, its types, and is_follow as an
 * int.
 */
public class BookGroupInfo {
    public int is_follow;
    public String set_pic_url;
    public List<BookGroupInfoTypeItem> type;
    public String set_name;
    public String set_description;
    public String user_id;
    public String user_name;
    public String state;
}
