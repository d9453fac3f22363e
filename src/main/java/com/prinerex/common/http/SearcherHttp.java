/*
 * Declares the search requests. Three of them use /mobile.php with no request style: recommended
 * users paged by pageIndex, a user search sent as a BaseModelReq body, and following users from a
 * map body. The fourth is a style-3 book search under /founder/xzxs with keyword, page and type.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelSearchBookList;
import com.prinerex.common.http.model.resp.ModelSearchUserList;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.FormParam;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;
import com.garletix.qsbase.common.aspect.RequestStyle;

import java.util.Map;

public interface SearcherHttp {

    @GET("/mobile.php?m=Friendships&a=g_friendstj_new")
    ModelSearchUserList requestSearchRecommend(@Query("pageIndex") int pageIndex);

    @POST("/mobile.php?m=Friendships&a=g_search")
    ModelSearchUserList requestSearchUser(@FormBody BaseModelReq modelParams);

    /**
     * params is a raw Map, so the compiler checks neither key nor value types. The map's entries
     * are what this body holds.
     */
    @POST("/mobile.php?m=Friendships&a=addfriends")
    BaseModel requestFollowUser(@FormBody Map params);

    /**
     * type is an int sent next to keyword and page, and this signature does not limit its values.
     */
    @RequestStyle(3) @POST("/founder/xzxs/production/searchProduction.json")
    ModelSearchBookList requestSearchBookOrBookSet(@FormParam("keyword") String keyword, @FormParam("page") int page, @FormParam("type") int type);
}
