/*
 * Profile fields as public members: strings for contact details, names, sign, gender and images,
 * plus ints is_bind and utype.
 */
package com.prinerex.bean;

public class PersinalInfo {
    public String user_email;
    public String login_name;
    public String user_sign;
    public String true_name;
    public String user_phone;
    public String user_address;
    public int is_bind;
    public String user_gender;
    public String bg_pic;
    public int utype;
    public String user_img_url;
}
