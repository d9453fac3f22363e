/*
 * Pairs the fontset group list with the fontlist work list of one search.
 */
package com.prinerex.bean;

import java.util.List;

public class SearchResult {
    public List<SearchResultBookgroupListItem> fontset;
    public List<SearchResultBookListItem> fontlist;
}
