/*
 * Declares the book-group endpoints: categories, paged group lists, group header, hot and newest
 * book lists, follow, ranking and link banner.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelBookGroupCategoryList;
import com.prinerex.common.http.model.resp.ModelBookGroupInfo;
import com.prinerex.common.http.model.resp.ModelBookGroupList;
import com.prinerex.common.http.model.resp.ModelBookList;
import com.prinerex.common.http.model.resp.ModelLinkInfo;
import com.prinerex.common.http.model.resp.ModelMainHotData;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.FormParam;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;
import com.garletix.qsbase.common.aspect.RequestStyle;
import com.garletix.qsbase.common.http.HttpCall;

import java.util.Map;

@SuppressWarnings("SpellCheckingInspection")
public interface BookGroupHttp {
    @GET("/mobile.php?m=FontSet&a=g_typelist")
    ModelBookGroupCategoryList requestBookGroupCategoryData();

    @GET("/mobile.php?m=FontSet&a=new_selectsets")
    @RequestStyle(1)
    ModelBookGroupList requestBookGroupListData(@Query("cid") String cid, @Query("type") String type, @Query("pageIndex") int pageIndex);

    @GET("/mobile.php?m=FontSet&a=g_setdetail")
    ModelBookGroupInfo requestBookGroupHeaderData(@Query("set_id") String setId);

    /**
     * The hot list fixes the list type and id bound in the query and pages by pageIndex.
     */
    @GET("/mobile.php?m=FontSet&a=g_fontlist&info_id_max=0&type=0")
    ModelBookList requestBookGroupBookListHotData(@Query("set_id") String setId, @Query("pageIndex") int pageIndex);

    /**
     * The newest list uses the other list type and pages by a minimum info id cursor instead of a
     * page index.
     */
    @GET("/mobile.php?m=FontSet&a=g_fontlist&type=1")
    ModelBookList requestBookGroupBookListNewestData(@Query("set_id") String setId, @Query("info_id_min") String info_id_min);

    /**
     * The only method in this interface that returns an HttpCall wrapper rather than the model
     * itself.
     */
    @POST("/mobile.php?m=FontSet&a=s_followset")
    HttpCall<BaseModel> requestFollow(@FormBody Map<String, String> map);

    /**
     * Ranking entries are selected by a time tag and paged by pageIndex.
     */
    @GET("/mobile.php?m=Copybook&a=g_copybook_hot")
    ModelMainHotData requestBookRankingList(@Query("time_tag") String timeTag, @Query("pageIndex") int pageIndex);

    @POST("/founder/xzxs/banner/getZanBanner.json")
    @RequestStyle(3)
    ModelLinkInfo requestLinkInfo(@FormParam("systemsign") String systemsign);
}
