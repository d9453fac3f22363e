package com.prinerex.bean;

import java.util.List;

/**
 * A book of recommended articles: how many it has in all, and the texts of the page asked for.
 */
public class ArticleRecommendItemInfo {
    private String count;
    private List<ArticleRecommendText> language;

    public String getCount() {
        return count;
    }

    public List<ArticleRecommendText> getLanguage() {
        return language;
    }
}
