/*
 * Wraps a single organization record from ModelOrganizationInfo under data.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelOrganizationDetailData extends BaseModel {
    public ModelOrganizationInfo data;
}
