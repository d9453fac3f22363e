/*
 * One draft: its creation time as a long and its file name.
 */
package com.prinerex.bean;

public class DraftsInfo {
    public long createTimeLong;
    public String draftFileName;
}
