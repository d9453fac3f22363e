/*
 * Declares the book detail endpoints: detail, comments, favourites, review update,
 * practice-history upload and music. The detail request needs a user id, a token and a signing
 * time.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.req.ModelBookPracticeHistoryReq;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.http.model.resp.ModelDetailComments;
import com.prinerex.common.http.model.resp.ModelDetailFavours;
import com.prinerex.common.http.model.resp.ModelMusicDownloadInfo;
import com.prinerex.common.http.model.resp.ModelMusicList;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;

import java.util.Map;

@SuppressWarnings("SpellCheckingInspection")
public interface BookDetailHttp {
    @GET("/mobile.php?m=Copybook&a=g_copybook_detail")
    ModelBookInfo requestBookDetail(@Query("book_id") String book_id, @Query("user_id") String user_id,
                                    @Query("token") String token, @Query("t") String signTime
    );


    @POST("/mobile.php?m=Comments&a=g_fontcomment")
    ModelDetailComments requestBookCommentListData(@FormBody BaseModelReq modelReq);

    /**
     * Takes a font id with its own signing time and token.
     */
    @GET("/mobile.php?m=Copybook&a=update_review")
    BaseModel requestBookHasNoReplayData(@Query("font_id") String fontId, @Query("t") String t, @Query("token") String token);

    /**
     * Favourites are paged by a window of collect ids, not by a page index.
     */
    @GET("/mobile.php?m=Collectes&a=g_book_collected")
    ModelDetailFavours requestBookFavoursListData(@Query("book_id") String book_id, @Query("collect_id_min") String collect_id_min, @Query("collect_id_max") String collect_id_max);

    @POST("/mobile.php?m=Index&a=add_pracrecord")
    BaseModel uploadPracticeHistory(@FormBody ModelBookPracticeHistoryReq req);

    /**
     * Parameters go in as a free-form map that becomes the form body.
     */
    @POST("/mobile.php/Copybook/g_musicinfo")
    ModelMusicDownloadInfo requestMusicInfo(@FormBody Map<String, String> params);

    @POST("/mobile.php/Copybook/g_musiclist")
    ModelMusicList requestMusicList(@FormBody BaseModelReq req);
}
