/*
 * Upload paths and result fields as public strings; only fontpath is private, exposed read-only
 * through getFontpath.
 */
package com.prinerex.bean;

public class PersonalFontCreateAliyunUploadPath {
    public String datapath;
    public String drawpath;
    public String photo;
    public String result;
    public String msg;

    private String fontpath;

    public String getFontpath() {
        return fontpath;
    }
}
