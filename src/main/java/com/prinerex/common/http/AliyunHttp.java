/*
 * Declares two cloud-storage endpoints: one fetches a token model, and the other sets an object's
 * access control for a given file path.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelAliyunToken;
import com.garletix.qsbase.common.aspect.FormParam;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.RequestStyle;

public interface AliyunHttp {

    @POST("/founder/xzxs/oss/getAliSts.json")
    @RequestStyle(3)
    ModelAliyunToken requestAliyunTokenSecret();

    @POST("/founder/xzxs/oss/setObjectAcl.html")
    @RequestStyle(3)
    BaseModel setObjectAcl(@FormParam("filePath") String filePath);
}
