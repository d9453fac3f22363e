package com.prinerex.personalfont;

import com.prinerex.bean.ArticleRecommendCategoryList;

/**
 * Answer of the recommended-article categories request; loaded tells that a list (new or kept) is there.
 */
public interface ArticleRecommendCallback {
    void onResult(boolean success, ArticleRecommendCategoryList list, boolean loaded);
}
