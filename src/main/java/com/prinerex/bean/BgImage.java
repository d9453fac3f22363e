/*
 * Holds one background image's large-picture address; the getter and setter use a _url name but
 * read and write big_pic.
 */
package com.prinerex.bean;

public class BgImage {

    public String big_pic; //大图地址
    
    public String getBig_pic_url() {
        return big_pic;
    }

    public void setBig_pic_url(String big_pic_url) {
        this.big_pic = big_pic_url;
    }
  
}
