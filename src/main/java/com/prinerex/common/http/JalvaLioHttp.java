/*
 * Declares the HTTP endpoints for practice details, for collecting a book, and for a copy's
 * comment list and collect list. Each method maps to a path on mobile.php and sends its arguments
 * as query parameters or as a form body.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BookFavourResponse;
import com.prinerex.common.http.model.response.JalvaLioResponse;
import com.prinerex.common.http.model.response.CopyCommentListResponse;
import com.prinerex.common.http.model.response.CopyFavoursListResponse;
import com.prinerex.common.http.model.BookFavourRequest;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;

public interface JalvaLioHttp {

    @GET("/mobile.php?m=Practices&a=g_prac_details")
    JalvaLioResponse requestJalvaLio(@Query("book_id") String bookId, @Query("copy_id") String copyId);

    @POST("/mobile.php?m=Collectes&a=collet")
    BookFavourResponse requestBookFavour(@FormBody BookFavourRequest request);

    @GET("/mobile.php?m=Comments&a=g_newcopycomment")
    CopyCommentListResponse requestCopyCommentListData(@Query("copy_id") String copy_id, @Query("min_id") String min_id);

    /**
     * Sends the caller's lower and upper collect ids along with the copy id, with no checks made
     * here.
     */
    @GET("/mobile.php?m=Collectes&a=g_copycollect")
    CopyFavoursListResponse requestCopyFavoursListData(@Query("copy_id") String copy_id, @Query("collect_id_min") String collect_id_min, @Query("collect_id_max") String collect_id_max);
}
