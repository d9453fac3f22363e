package com.prinerex.common.http.model.resp;

public class ModelFontBookReviewInfo {
    public ModelFontBookInfo data;
}
