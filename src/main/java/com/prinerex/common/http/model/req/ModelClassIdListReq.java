/*
 * Request body listing class ids as plain strings; the nested type wraps a single classId
 * separately.
 */
package com.prinerex.common.http.model.req;

import com.garletix.annotation.QsNotProguard;

import java.util.List;

public class ModelClassIdListReq implements QsNotProguard {
    public List<String> ids;


    public static class ModelClassIdListReqId implements QsNotProguard {
        public String classId;
    }
}
