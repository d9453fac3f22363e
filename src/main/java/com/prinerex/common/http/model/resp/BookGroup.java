/*
 * Response model holding a set_id and its newnum, as strings.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class BookGroup extends BaseModel {
    public String set_id;
    public String newnum;
}
