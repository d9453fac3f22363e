/*
 * Declares the QsBase HTTP calls for font books and typefaces. Each method maps to one mobile.php
 * path, where m picks the module and a picks the action. GET methods pass their arguments as
 * @Query values, while POST methods send a single request model as a @FormBody. Each call returns
 * its parsed response model. Several calls share request types, so a field added to one request
 * model reaches every endpoint that uses it.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.req.ModelFontBookDynamicReq;
import com.prinerex.common.http.model.req.ModelFontBookInfoReq;
import com.prinerex.common.http.model.req.ModelFontBookStartPracticeReq;
import com.prinerex.common.http.model.req.ModelFontBookUpdateDynamicReq;
import com.prinerex.common.http.model.req.ModelFontBookUpdateReq;
import com.prinerex.common.http.model.resp.ModelFontBookDynamicList;
import com.prinerex.common.http.model.resp.ModelFontBookInfo;
import com.prinerex.common.http.model.resp.ModelFontBookList;
import com.prinerex.common.http.model.resp.ModelFontBookRecommendData;
import com.prinerex.common.http.model.resp.ModelFontBookReviewInfo;
import com.prinerex.common.http.model.resp.ModelFontBookStartPractice;
import com.prinerex.common.http.model.resp.ModelFontBookUpdate;
import com.prinerex.common.http.model.resp.ModelPracticeContent;
import com.prinerex.common.http.model.resp.ModelPracticeContentCategory;
import com.prinerex.common.http.model.resp.ModelPracticePeopleList;
import com.prinerex.common.http.model.resp.ModelTypefaceInfo;
import com.prinerex.common.http.model.resp.ModelTypefaceList;
import com.prinerex.common.http.model.resp.ModelUserPracticeInfo;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;

/**
 * Font book practice: the user's books, recommendations, practice content, progress updates,
 * rankings, reviews, and the typefaces.
 */
@SuppressWarnings("SpellCheckingInspection")
public interface FontBookHttp {

    /**
     * Sends last_id, last_practice_time, t and token as query strings; it returns the same
     * ModelFontBookList type as the two list calls below.
     */
    @GET("/mobile.php?m=FontBook&a=g_my_list")
    ModelFontBookList requestMyFontBookList(@Query("last_id") String lastId, @Query("last_practice_time") String lastPracticeTime,
                                            @Query("t") String t, @Query("token") String token);

    /**
     * A POST whose body holds only the shared BaseModelReq fields.
     */
    @POST("/mobile.php?m=FontBook&a=g_unpractice_list")
    ModelFontBookList requestUnPracticeFontBookList(@FormBody BaseModelReq req);

    /**
     * page is the only int here; category and the t and token pair are strings.
     */
    @GET("/mobile.php?m=FontBook&a=g_recommend_list")
    ModelFontBookList requestRecommendFontBookList(@Query("t") String t, @Query("token") String token,
                                                   @Query("category") String category, @Query("page") int page);

    @GET("/mobile.php?m=FontBook&a=g_recommend_data")
    ModelFontBookRecommendData requestFontBookRecommendData(@Query("t") String t, @Query("token") String token);

    /**
     * The detail, g_review and g_ranking calls all send ModelFontBookInfoReq, so its book_id and
     * type drive all three.
     */
    @POST("/mobile.php?m=FontBook&a=g_detail")
    ModelFontBookInfo requestFontBookDetailData(@FormBody ModelFontBookInfoReq req);

    /**
     * Has its own request type, which also carries book_id and type.
     */
    @POST("/mobile.php?m=FontBook&a=g_start_practice")
    ModelFontBookStartPractice requestFontBookInfoBeforeStartPractice(@FormBody ModelFontBookStartPracticeReq req);

    /**
     * update and update_camera share ModelFontBookUpdateReq and ModelFontBookUpdate; only the
     * action in the path differs.
     */
    @POST("/mobile.php?m=FontBook&a=update")
    ModelFontBookUpdate requesFontBookUpdate(@FormBody ModelFontBookUpdateReq req);

    @POST("/mobile.php?m=FontBook&a=update_camera")
    ModelFontBookUpdate requesFontBookUpdateCamera(@FormBody ModelFontBookUpdateReq req);

    /**
     * Likewise, update_dynamic and update_camera_dynamic share ModelFontBookUpdateDynamicReq, but
     * their reply is read only as a bare BaseModel.
     */
    @POST("/mobile.php?m=FontBook&a=update_dynamic")
    BaseModel requesFontBookDynamicUpdate(@FormBody ModelFontBookUpdateDynamicReq req);

    @POST("/mobile.php?m=FontBook&a=update_camera_dynamic")
    BaseModel requesFontBookDynamicCameraUpdate(@FormBody ModelFontBookUpdateDynamicReq req);

    /**
     * The plain and camera dynamic lists share request and response types and differ only by
     * action.
     */
    @POST("/mobile.php?m=FontBook&a=g_dynamic_list")
    ModelFontBookDynamicList requestFontBookDynamicList(@FormBody ModelFontBookDynamicReq req);

    @POST("/mobile.php?m=FontBook&a=g_camera_dynamic_list")
    ModelFontBookDynamicList requestFontBookCameraDynamicList(@FormBody ModelFontBookDynamicReq req);

    @POST("/mobile.php?m=FontBook&a=g_review")
    ModelFontBookReviewInfo requestFontBookReviewInfo(@FormBody ModelFontBookInfoReq req);

    @POST("/mobile.php?m=FontBook&a=g_ranking")
    ModelPracticePeopleList requestPracticeRankingData(@FormBody ModelFontBookInfoReq req);

    @POST("/mobile.php?m=FontBook&a=g_user_practice")
    ModelUserPracticeInfo requestUserPracticeInfo(@FormBody BaseModelReq req);

    /**
     * Takes no arguments at all.
     */
    @GET("/mobile.php?m=FontBook&a=g_content_category")
    ModelPracticeContentCategory requestPracticeContentCategory();

    /**
     * Content of one category, paged by an int page.
     */
    @GET("/mobile.php?m=FontBook&a=g_content")
    ModelPracticeContent requestPracticeContentByCategory(@Query("category") String category, @Query("page") int page);

    /**
     * ver and token are the only query values for the typeface list.
     */
    @GET("/mobile.php?m=Typeface&a=g_list")
    ModelTypefaceList requestTypefaceListData(@Query("ver") String ver, @Query("token") String token);

    @GET("/mobile.php?m=Typeface&a=g_detail")
    ModelTypefaceInfo requestTypefaceDetailData(@Query("typeface_id") String typefaceId);

    /**
     * Calls the Typeface download action with typeface_id alone and reads the reply as a bare
     * BaseModel.
     */
    @GET("/mobile.php?m=Typeface&a=download")
    BaseModel uploadTypefaceDownloadEvent(@Query("typeface_id") String typefaceId);
}
