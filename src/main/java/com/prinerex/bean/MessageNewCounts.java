package com.prinerex.bean;

public class MessageNewCounts {
    private String messageNew;
    private String collectNews;
    private String copyNews;
    private String fansNews;
    private String copycommentNews;
    private String copycollectNews;

    public String getMessageNew() {
        return messageNew;
    }

    public String getCollectNews() {
        return collectNews;
    }

    public String getCopyNews() {
        return copyNews;
    }

    public String getFansNews() {
        return fansNews;
    }

    public String getCopycommentNews() {
        return copycommentNews;
    }

    public String getCopycollectNews() {
        return copycollectNews;
    }
}
