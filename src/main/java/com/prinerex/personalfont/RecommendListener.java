package com.prinerex.personalfont;

import com.prinerex.bean.ArticleRecommendItem;

/**
 * Answer of one page of recommended articles.
 */
public interface RecommendListener {
    void onResult(boolean success, ArticleRecommendItem result, boolean isRefresh);
}
