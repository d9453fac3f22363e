/*
 * Reply to book creation: the new id plus compose, id and zip URLs.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelBookCreate extends BaseModel {
    public String id;
    public String compose_url;
    public String id_url;
    public String zip_url;

}
