package com.prinerex.function.search;

import com.prinerex.bean.RecommendFriendsInfoList;
import com.prinerex.bean.SearchFriendsInfoList;
import com.prinerex.bean.SearchResult;

/**
 * The answers of {@link SearchApi}; a screen overrides the ones it asks for. Each is called on the
 * request's worker thread, with success false and no data when the request failed.
 */
public class SearchListener {

    /** Works and book groups found for keywords; message is the server's message. */
    public void onSearchResult(boolean success, SearchResult result, boolean refresh, String keywords, String message) {
    }

    /** Users found for the searched text. */
    public void onSearchResult(boolean success, SearchFriendsInfoList list, boolean refresh, String searched) {
    }

    /** Users recommended to follow. */
    public void onRecommendResult(boolean success, RecommendFriendsInfoList list, boolean refresh) {
    }
}
