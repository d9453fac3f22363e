/*
 * Annotation-described feedback endpoints: each method's verb, path and parameter annotations
 * define the request, and its return type is the model the response is read into.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelMomentUploadResponse;
import com.garletix.qsbase.common.aspect.FormParam;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;
import com.garletix.qsbase.common.aspect.RequestStyle;

/**
 * The image call sends all five values as URL query parameters on a GET, while the follow-up posts
 * only a feedback id as a form field.
 */
public interface SettingsHttp {
    /**
     * 反馈问题上传图
     */
    @RequestStyle(1)
    @GET("/mobile.php/Client/feedback_img_path")
    ModelMomentUploadResponse uploadFeedbackOne(
            @Query("pic_name") String pic_name,
            @Query("pic_size") String pic_size,
            @Query("ques_type") String ques_type,
            @Query("content") String content,
            @Query("cpid") String cpid
    );

    /**
     * 反馈问题第二步
     */
    @RequestStyle(1)
    @POST("/mobile.php/Client/feedback_v2")
    BaseModel uploadFeedbackTwo(
            @FormParam("feedback_id") String feedback_id
    );
}
