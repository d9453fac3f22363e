/*
 * Two POST calls to the Share module, share_copy and share_book. Both send ModelShareStatisticsReq
 * as the form body and read a bare BaseModel back.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelShareStatisticsReq;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.POST;

/**
 * Counts shares of books and of their copies.
 */
public interface ShareStatisticsHttp {

    @POST("/mobile.php?m=Share&a=share_copy")
    BaseModel shareCopyStatistics(@FormBody ModelShareStatisticsReq req);

    @POST("/mobile.php?m=Share&a=share_book")
    BaseModel shareBookStatistics(@FormBody ModelShareStatisticsReq req);
}
