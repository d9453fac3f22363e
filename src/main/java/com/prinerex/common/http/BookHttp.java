/*
 * Declares the copybook endpoints for practice history, creating and updating copybooks, and the
 * template, middle-layer and background lists. Creation and update each come in two variants: one
 * through the PHP endpoints and one through the endpoints marked with style 3.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelBookCreateReq;
import com.prinerex.common.http.model.req.ModelBookCreateReqJava;
import com.prinerex.common.http.model.req.ModelBookCreateUpdatedReq;
import com.prinerex.common.http.model.req.ModelBookListReq;
import com.prinerex.common.http.model.req.ModelBookPracticeHistoryReq;
import com.prinerex.common.http.model.resp.ModelBookCreate;
import com.prinerex.common.http.model.resp.ModelBookCreateJava;
import com.prinerex.common.http.model.resp.ModelBookListHistory;
import com.prinerex.common.http.model.resp.ModelCreateCopyWritingBgList;
import com.prinerex.common.http.model.resp.ModelCreateCopyWritingMiddleList;
import com.prinerex.common.http.model.resp.ModelCreateCopyWritingTemplateList;
import com.garletix.qsbase.common.aspect.Field;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.RequestStyle;

@SuppressWarnings("SpellCheckingInspection")
public interface BookHttp {
    @POST("/mobile.php?m=Index&a=g_getpracrecords")
    ModelBookListHistory requestRecentBookListHistory(@FormBody ModelBookListReq modelBookListReq);

    @POST("/mobile.php?m=Copybook&a=s_copybook_v3")
    ModelBookCreate requestBookCreate(@FormBody ModelBookCreateReq requestParams);

    /**
     * The style-3 create sends the request model as the form body plus a separate ptype field.
     */
    @POST("/founder/xzxs/production/saveCopyBookProduction.json")
    @RequestStyle(3)
    ModelBookCreateJava requestBookCreateJava(@FormBody ModelBookCreateReqJava java, @Field("ptype") String ptype);

    @POST("/mobile.php?m=Copybook&a=update_copybook")
    BaseModel requestBookCreateUpdated(@FormBody ModelBookCreateUpdatedReq req);

    /**
     * This update variant sends only a font id, whereas the PHP update sends a full request model.
     */
    @POST("/founder/xzxs/production/updateCopyBookProduction.json")
    @RequestStyle(3)
    BaseModel requestBookCreateUpdatedJava(@Field("fontId") String fontId);


    @POST("/mobile.php?m=Index&a=del_pracrecord")
    BaseModel deleteRecentBookHistory(@FormBody ModelBookPracticeHistoryReq req);

    /**
     * The template, middle-layer and background lists all take no parameters.
     */
    @POST("/founder/xzxs/standard/getTemplateListInfo.json")
    @RequestStyle(3)
    ModelCreateCopyWritingTemplateList getTemplates();

    @POST("/founder/xzxs/standard/getMidlayerListInfo.json")
    @RequestStyle(3)
    ModelCreateCopyWritingMiddleList getMiddles();

    @POST("/founder/xzxs/standard/getStandardListInfo.json")
    @RequestStyle(3)
    ModelCreateCopyWritingBgList getBgs();

}
