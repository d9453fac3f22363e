/*
 * Declares the endpoints for one copy's details, its comments and its favourites, each keyed by
 * ids sent as query parameters.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.resp.ModelBookCopyInfo;
import com.prinerex.common.http.model.resp.ModelDetailComments;
import com.prinerex.common.http.model.resp.ModelDetailFavours;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.Query;

/**
 * description：作品详情 接口
 */

@SuppressWarnings("SpellCheckingInspection")
public interface CopyDetailHttp {
    @GET("/mobile.php?m=Practices&a=g_prac_details")
    ModelBookCopyInfo requestJalvaLio(@Query("book_id") String bookId, @Query("copy_id") String copyId);

    /**
     * Comments are paged by a minimum id cursor.
     */
    @GET("/mobile.php?m=Comments&a=g_newcopycomment")
    ModelDetailComments requestCopyCommentListData(@Query("copy_id") String copy_id, @Query("min_id") String min_id);

    /**
     * Favourites use a min and max collect id window.
     */
    @GET("/mobile.php?m=Collectes&a=g_copycollect")
    ModelDetailFavours requestCopyFavoursListData(@Query("copy_id") String copy_id, @Query("collect_id_min") String collect_id_min, @Query("collect_id_max") String collect_id_max);

}
