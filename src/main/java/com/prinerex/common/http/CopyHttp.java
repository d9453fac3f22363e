/*
 * Declares the book copy endpoints: copy ranking for a book, two creation steps and challenge
 * rankings.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.req.ModelBookCopyCreateReq;
import com.prinerex.common.http.model.resp.ModelBookCopyCreateResponse;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.common.http.model.resp.ModelChallengeRankingList;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.FormParam;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;
import com.garletix.qsbase.common.aspect.RequestStyle;

@SuppressWarnings("SpellCheckingInspection")
public interface CopyHttp {

    /**
     * The ranking query carries a time value and a sign along with the book id.
     */
    @GET("/mobile.php/Copybook/g_new_copylist")
    ModelBookCopyUserList requestBookCopyRanking(@Query("book_id") String bookId, @Query("t") String t,
                                                 @Query("sign") String sign);

    /**
     * This endpoint and the one below take the same request model and return the same response
     * type.
     */
    @POST("/mobile.php?m=Practices&a=srecord_dir")
    ModelBookCopyCreateResponse requestBookCopyCreate(@FormBody ModelBookCopyCreateReq req);

    @POST("/mobile.php?m=Practices&a=srecord_save")
    ModelBookCopyCreateResponse requestBookCopyCreateUpdated(@FormBody ModelBookCopyCreateReq req);

    /**
     * Challenge ranking is chosen by level id and a rank type, both sent as form fields.
     */
    @POST("/mobile.php/Challenge/rank_v2")
    @RequestStyle(1)
    ModelChallengeRankingList requestChallengeRankingNew(@FormParam("level_id") String levelId, @FormParam("rank_type") String rankType);

}
