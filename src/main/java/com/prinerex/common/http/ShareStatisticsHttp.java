package com.prinerex.common.http;

import com.prinerex.common.http.model.req.ModelShareStatisticsReq;

public class ShareStatisticsHttp {
    public void shareCopyStatistics(ModelShareStatisticsReq arg0) {}
    public void shareBookStatistics(ModelShareStatisticsReq arg0) {}
}
