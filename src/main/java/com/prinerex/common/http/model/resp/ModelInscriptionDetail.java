/*
 * Response wrapping one inscription's details in its data field.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelInscriptionDetail extends BaseModel {

    public ModelInscriptionInfo data;

}
