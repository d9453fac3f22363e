/*
 * A response that wraps a single ModelFontBookInfo in its data field.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelFontBookReviewInfo extends BaseModel {
    public ModelFontBookInfo data;
}
