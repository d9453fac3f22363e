/*
 * Declares the home-screen requests across two kinds of path. The /mobile.php paths are sent as
 * GET or POST with request style 1, 8 or none. The /founder/xzxs .json paths are sent as style-3
 * POSTs. Depending on the call, arguments travel as query values, single fields, a whole form body
 * or a field map. The two recommendation calls return HttpCall wrappers, while the rest return
 * their models directly.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelADInfo;
import com.prinerex.common.http.model.resp.ModelAppUpdate;
import com.prinerex.common.http.model.resp.ModelBanner;
import com.prinerex.common.http.model.resp.ModelCommunityHotList;
import com.prinerex.common.http.model.resp.ModelCommunityHotListNew;
import com.prinerex.common.http.model.resp.ModelEncryptionInfo;
import com.prinerex.common.http.model.resp.ModelIsSupport3DTouch;
import com.prinerex.common.http.model.resp.ModelMainRecommendList;
import com.prinerex.common.http.model.resp.ModelMainRecommendMultipleList;
import com.prinerex.common.http.model.resp.ModelMessageData;
import com.prinerex.common.http.model.resp.ModelMessageInfo;
import com.prinerex.common.http.model.resp.ModelOpenClassList;
import com.prinerex.common.http.model.resp.ModelShortMusicInfo;
import com.prinerex.common.http.model.resp.ModelUserConfig;
import com.garletix.qsbase.common.aspect.Field;
import com.garletix.qsbase.common.aspect.FieldMap;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;
import com.garletix.qsbase.common.aspect.RequestStyle;
import com.garletix.qsbase.common.http.HttpCall;

import java.util.HashMap;

public interface HomeHttp {

    @RequestStyle(8) @GET("/mobile.php?m=Client&a=g_is_3dtouch")
    ModelIsSupport3DTouch checkIsSupport3DTouch();

    @RequestStyle(1) @GET("/mobile.php/Index/ad")
    ModelADInfo requestADInfo();

    /**
     * 查询是否有最新消息
     */
    @GET("/mobile.php?m=News&a=g_message_count")
    ModelMessageInfo requestCheckHasNews(@Query("copy_id_max") String copyIdMax, @Query("collect_date_max") String collectDateMax,
            @Query("friend_id_max") String friendIdMax, @Query("info_max") String infoMax, @Query("last_date") String lastDate);

    /**
     * The key info_id_max, not the Java name requestTime, labels this value. Here it is a long,
     * while infoIdMin is a String.
     */
    @GET("/mobile.php?m=News&a=g_msg_new")
    ModelMessageData requestMessageListData(@Query("info_id_min") String infoIdMin, @Query("info_id_max") long requestTime);

    /**
     * The caller passes last_id and last_date rather than a page number.
     */
    @GET("/mobile.php?m=News&a=get_allmsg")
    ModelMessageData requestNoticeListData(@Query("last_id") String lastId, @Query("last_date") String lastDate);

    /**
     * The hot list uses the .json path with one page number, unlike the follow list below, which
     * uses last_id and last_date on /mobile.php.
     */
    @RequestStyle(3) @POST("/founder/xzxs/dynamic/hotlist.json")
    ModelCommunityHotListNew requestCommunityHotData(@Field("page") int page);

    @GET("/mobile.php/Hotdata/g_guanzhulist")
    ModelCommunityHotList requestCommunityFollowData(@Query("last_id") String lastMomentId, @Query("last_date") String lastDate, @Query("hot_type") int hotType);

    /**
     * Returns an HttpCall wrapping the model rather than the model itself, as does
     * requestRecommendData below, so callers handle these two differently from the other calls
     * here.
     */
    @RequestStyle(3) @POST("/founder/xzxs/monument/getMonumentByType.json")
    HttpCall<ModelMainRecommendList> requestRecommendDataByType(@Field("type") int type);

    @RequestStyle(3) @POST("/founder/xzxs/monument/getMonumentIndexData.json")
    HttpCall<ModelMainRecommendMultipleList> requestRecommendData();

    /**
     * platform=adr is fixed inside the path string, so every check sends that value and no
     * argument can change it.
     */
    @GET("/mobile.php?m=Client&a=gupdate&platform=adr")
    ModelAppUpdate checkAppUpdate();

    /**
     * A style-1 POST to a /mobile.php path that sends a whole BaseModelReq as its body.
     */
    @RequestStyle(1) @POST("/mobile.php/Course/get_mycourse")
    ModelOpenClassList requestMyClassList(@FormBody BaseModelReq modelParams);

    @RequestStyle(3) @POST("/founder/xzxs/system/getConfigInfo.json")
    ModelUserConfig requestConfigParams();

    @RequestStyle(8) @POST("/mobile.php/Index/verify")
    ModelEncryptionInfo requestAESKey(@FieldMap HashMap<String, String> userConfigParams);

    @GET("/mobile.php?m=Banner&a=getBanner")
    ModelBanner requestBannerData();

    /**
     * The Java parameter id is sent under the key level_id.
     */
    @GET("/mobile.php/Gamelevel/music")
    @RequestStyle(1)
    ModelShortMusicInfo requestShortMusicInfo(@Query("level_id") String id);

    @POST("/mobile.php?m=Statistics&a=custom")
    BaseModel uploadAppInstall(@FormBody BaseModelReq modelParams);
}
