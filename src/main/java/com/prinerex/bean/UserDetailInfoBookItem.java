/*
 * Holds one pic_url string as its only public field.
 */
package com.prinerex.bean;

public class UserDetailInfoBookItem {
    public String pic_url;
}
