/*
 * Wraps the list of recommended article books under the field book.
 */
package com.prinerex.bean;

import java.util.List;

public class ArticleRecommendItem {
    private List<ArticleRecommendItemInfo> book;

    public List<ArticleRecommendItemInfo> getBook() {
        return book;
    }
}
