package com.prinerex.bean;

public class ArticleRecommendCategoryList {
    private String book;

    public String getBook() {
        return book;
    }
}
