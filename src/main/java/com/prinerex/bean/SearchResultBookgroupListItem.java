package com.prinerex.bean;

import com.google.gson.annotations.SerializedName;

/** A book group of the works search (production/searchProduction), under the names that search answers. */
public class SearchResultBookgroupListItem {
    @SerializedName("picUrl") public String set_pic_url;
    @SerializedName("name") public String set_name;
    @SerializedName("userName") public String user_name;
    @SerializedName("fontNum") public int font_num;
    @SerializedName("workId") public int set_id;
}
