/*
 * Six read-only int counters of new items, each with only a getter, from getMessageNew to
 * getCopycollectNews; every counter is 0 until something writes it.
 */
package com.prinerex.bean;

public class MessageNewCounts {
    private int messageNew;
    private int collectNews;
    private int copyNews;
    private int fansNews;
    private int copycommentNews;
    private int copycollectNews;

    public int getMessageNew() {
        return messageNew;
    }

    public int getCollectNews() {
        return collectNews;
    }

    public int getCopyNews() {
        return copyNews;
    }

    public int getFansNews() {
        return fansNews;
    }

    public int getCopycommentNews() {
        return copycommentNews;
    }

    public int getCopycollectNews() {
        return copycollectNews;
    }
}
