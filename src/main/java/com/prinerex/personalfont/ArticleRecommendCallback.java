package com.prinerex.personalfont;

import com.prinerex.bean.ArticleRecommendCategoryList;

/**
 * Answer of the recommended-article categories request.
 */
public interface ArticleRecommendCallback {
    void onResult(boolean success, ArticleRecommendCategoryList list, boolean canceledByUser);
}
