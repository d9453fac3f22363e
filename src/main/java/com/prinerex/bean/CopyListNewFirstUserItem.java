/*
 * A user with a portrait, a name, an id and a msg string.
 */
package com.prinerex.bean;

public class CopyListNewFirstUserItem {
    public String user_img_url;
    public String user_name;
    public String msg;
    public String user_id;
}
