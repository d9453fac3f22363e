package com.prinerex.bean;

public class ArticleRecommendItem {
    private String book;

    public String getBook() {
        return book;
    }
}
