/*
 * Declares the inscription requests. The first five are style-3 POSTs under /founder/xzxs/monument
 * with single fields. They cover collecting, detail, the collected list, listing by group and
 * keyword search, and the last two are paged by pageNumber. All six methods return HttpCall
 * wrappers. The last method has no path annotation and instead takes its full address and Referer
 * header as arguments on each call.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelInscriptionDetail;
import com.prinerex.common.http.model.resp.ModelInscriptionInfo;
import com.prinerex.common.http.model.resp.ModelInscriptionList;
import com.prinerex.common.http.model.resp.ModelInscriptionSearchList;
import com.garletix.qsbase.common.aspect.Field;
import com.garletix.qsbase.common.aspect.Header;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.RequestStyle;
import com.garletix.qsbase.common.aspect.Url;
import com.garletix.qsbase.common.http.HttpCall;

public interface InscriptionHttp {

    /**
     * collectOperate is a String sent under that key, so this signature does not limit its values.
     */
    @RequestStyle(3) @POST("/founder/xzxs/monument/collectMonument.json")
    HttpCall<BaseModel> favourInscription(@Field("monumentId") String monumentId, @Field("collectOperate") String collectOperate);

    @RequestStyle(3) @POST("/founder/xzxs/monument/getMonumentDetail.json")
    HttpCall<ModelInscriptionDetail> getInscriptionDetail(@Field("monumentId") String monumentId);

    @RequestStyle(3) @POST("/founder/xzxs/monument/getMonumentCollectListByUid.json")
    HttpCall<ModelInscriptionList> requestFavoriteInscriptionList();

    @RequestStyle(3) @POST("/founder/xzxs/monument/getMonumentByGroupId.json")
    HttpCall<ModelInscriptionList> requestInscriptionListByGroupId(@Field("groupId") String groupId, @Field("pageNumber") int pageNumber);

    @RequestStyle(3) @POST("/founder/xzxs/monument/searchMonument.json")
    HttpCall<ModelInscriptionSearchList> requestSearchInscriptionList(@Field("keyWord") String keyWord, @Field("pageNumber") int pageNumber);

    HttpCall<ModelInscriptionInfo.ModelInscriptionInfoJson> getInscriptionDetailJson(@Url String url, @Header("Referer") String referer);
}
