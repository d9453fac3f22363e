/*
 * The answer to a font check: a result string and a font id.
 */
package com.prinerex.bean;

public class CheckFontOnlineResult {
    private String result;
    private String fontID;

    public String getResult() {
        return result;
    }

    public String getFontID() {
        return fontID;
    }
}
