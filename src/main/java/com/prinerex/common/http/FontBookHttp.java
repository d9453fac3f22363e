package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.req.ModelFontBookDynamicReq;
import com.prinerex.common.http.model.req.ModelFontBookInfoReq;
import com.prinerex.common.http.model.req.ModelFontBookStartPracticeReq;
import com.prinerex.common.http.model.req.ModelFontBookUpdateDynamicReq;
import com.prinerex.common.http.model.req.ModelFontBookUpdateReq;

public class FontBookHttp {
    public void requestFontBookInfoBeforeStartPractice(ModelFontBookStartPracticeReq arg0) {}
    public void requesFontBookDynamicCameraUpdate(ModelFontBookUpdateDynamicReq arg0) {}
    public void requestMyFontBookList(String arg0, String arg1, String arg2, String arg3) {}
    public void requestUnPracticeFontBookList(BaseModelReq arg0) {}
    public void requestRecommendFontBookList(String arg0, String arg1, String arg2, int arg3) {}
    public void requestPracticeContentByCategory(String arg0, int arg1) {}
    public void requestFontBookDetailData(ModelFontBookInfoReq arg0) {}
    public void requestPracticeContentCategory() {}
    public void requestTypefaceDetailData(String arg0) {}
    public void uploadTypefaceDownloadEvent(String arg0) {}
    public void requestFontBookDynamicList(ModelFontBookDynamicReq arg0) {}
    public void requestFontBookCameraDynamicList(ModelFontBookDynamicReq arg0) {}
    public void requestTypefaceListData(String arg0, String arg1) {}
    public void requestFontBookRecommendData(String arg0, String arg1) {}
    public void requestUserPracticeInfo(BaseModelReq arg0) {}
    public void requestPracticeRankingData(ModelFontBookInfoReq arg0) {}
    public void requesFontBookUpdate(ModelFontBookUpdateReq arg0) {}
    public void requesFontBookDynamicUpdate(ModelFontBookUpdateDynamicReq arg0) {}
    public void requesFontBookUpdateCamera(ModelFontBookUpdateReq arg0) {}
    public void requestFontBookReviewInfo(ModelFontBookInfoReq arg0) {}
}
