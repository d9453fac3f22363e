/*
 * Response with a book_id, an s_pic URL and join_count as a string.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class FontBookBrief extends BaseModel {
    public String s_pic;
    public String join_count;
    public String book_id;
}
