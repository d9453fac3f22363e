/*
 * Response for inscription search, with the matching inscriptions as content and a separate
 * totalNumber count.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

import java.util.List;

public class ModelInscriptionSearchList extends BaseModel {

    public DataModel data;

    public static class DataModel implements QsNotProguard {
        public List<ModelInscriptionInfo> content;
        public int totalNumber;
    }
}
