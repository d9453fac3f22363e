/*
 * Wraps the list of article categories, held under the field named book, with a getter only.
 */
package com.prinerex.bean;

import java.util.List;

public class ArticleRecommendCategoryList {
    private List<ArticleRecommendCategoryItemInfo> book;

    public List<ArticleRecommendCategoryItemInfo> getBook() {
        return book;
    }
}
