/*
 * Request body for a certification application, with the applicant's name, contact details and
 * description, and the organization's id, name, description and picture.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelSirCertificationReq extends BaseModelReq {
    public String recordId;
    public String trueName;
    public String organizationId;
    public String organizationName;
    public String userDesc;
    public String organizationDesc;
    /**
     * The only numeric field; every other field is a String.
     */
    public int userGender;
    public String userPhone;
    public String userEmail;
    public String userAddress;
    public String organizationPic;

}
