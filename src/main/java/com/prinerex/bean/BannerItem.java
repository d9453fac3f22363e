/*
 * One banner: its picture url, the id of its detail and an int type.
 */
package com.prinerex.bean;

public class BannerItem {
    public String detail_id;
    public String pic_url;
    public int type;
}
