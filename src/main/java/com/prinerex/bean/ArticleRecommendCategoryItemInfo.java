/*
 * One category of recommended articles: its name and its id, both kept as strings, with getters
 * only.
 */
package com.prinerex.bean;

public class ArticleRecommendCategoryItemInfo {
    private String category_name;
    private String category_id;

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_id() {
        return category_id;
    }
}
