/*
 * The answer to creating a personal font: result, upload time, ziku_id and msg.
 */
package com.prinerex.bean;

public class CreatePersonalFontRequestResponse {
    public String result;
    public String upload_time;
    public String ziku_id;
    public String msg;
}
