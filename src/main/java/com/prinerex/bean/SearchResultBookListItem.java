package com.prinerex.bean;

import com.google.gson.annotations.SerializedName;

/** A work of the works search (production/searchProduction), under the names that search answers. */
public class SearchResultBookListItem {
    public String book_state;
    @SerializedName("productionId") public String font_id;
    @SerializedName("picUrl") public String pic_url;
    @SerializedName("description") public String desc;
}
