/*
 * Body of both dynamic update calls: page number, book, score and picture URL, all strings.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelFontBookUpdateDynamicReq extends BaseModelReq {
    public String page_num;
    public String book_id;
    public String score;
    public String pic_url;
}
