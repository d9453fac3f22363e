/*
 * Declares the open-class requests across three path groups. The /mobile.php course, lesson,
 * homework and question calls mostly use style 1. The /education order calls use style 5, and one
 * /founder/xzxs recommendation list uses style 3. Lesson detail and question calls send whole
 * request objects as the form body, while the rest take single values or query parameters. Payment
 * has a create call returning ModelPayOrder and a query call keyed by order number.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelOpenClassDetailReq;
import com.prinerex.common.http.model.req.ModelOpenClassLessonReq;
import com.prinerex.common.http.model.resp.ModelMomentInfoList;
import com.prinerex.common.http.model.resp.ModelMomentUploadResponse;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.common.http.model.resp.ModelOpenClassLessonQuestionList;
import com.prinerex.common.http.model.resp.ModelOpenClassListBanner;
import com.prinerex.common.http.model.resp.ModelOpenClassReLookList;
import com.prinerex.common.http.model.resp.ModelOpenClassRecommend;
import com.prinerex.common.http.model.resp.ModelPayOrder;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.FormParam;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;
import com.garletix.qsbase.common.aspect.RequestStyle;

public interface OpenClassHttp {
    /**
     * This call and requestOpenClassLessonsList both return ModelOpenClassInfo. This one is keyed
     * by course_id alone, the other by a ModelOpenClassDetailReq body.
     */
    @RequestStyle(1) @POST("/mobile.php/Course/get_coursedetail")
    ModelOpenClassInfo requestOpenClassDetailInfo(@FormParam("course_id") String courseId);

    /**
     * The only call here with no request style.
     */
    @POST("/mobile.php/Course/get_banner")
    ModelOpenClassListBanner requestOpenClassListBanner();

    @RequestStyle(1) @POST("/mobile.php/Course/get_lession")
    ModelOpenClassInfo requestOpenClassLessonsList(@FormBody ModelOpenClassDetailReq getClassDetailParams);

    /**
     * Takes just dynamic_id and returns BaseModel. uploadOpenClassLessonHomeworkOne below sends
     * the lesson, picture name, size and description and gets back a ModelMomentUploadResponse.
     */
    @RequestStyle(1) @POST("/mobile.php/Works/save")
    BaseModel uploadOpenClassLessonHomeworkTwo(@FormParam("dynamic_id") String dynamicId);

    /**
     * A GET whose four query values are all Strings, including pic_size, so the caller must turn a
     * numeric size into text first.
     */
    @GET("/mobile.php/Works/upload_path")
    @RequestStyle(1)
    ModelMomentUploadResponse uploadOpenClassLessonHomeworkOne(@Query("lesson_id") String lessonId, @Query("pic_name") String imgName, @Query("pic_size") String imgSize, @Query("s_desc") String desc);

    /**
     * Pages by lesson_id and last_id rather than a page number, the same as
     * requestHomeworkListData below.
     */
    @GET("/mobile.php/Lesson/playback")
    @RequestStyle(1)
    ModelOpenClassReLookList requestReLookListData(@Query("lesson_id") String lessonId, @Query("last_id") String lastId);

    @GET("/mobile.php/Works/all")
    @RequestStyle(1)
    ModelMomentInfoList requestHomeworkListData(@Query("lesson_id") String lessonId, @Query("last_id") String lastId);

    /**
     * The same ModelOpenClassLessonReq body type is used both to list questions and to ask one.
     */
    @RequestStyle(1) @POST("/mobile.php/Question/all")
    ModelOpenClassLessonQuestionList requestOpenClassLessonQuestionList(@FormBody ModelOpenClassLessonReq getClassDetailParams);

    @RequestStyle(1) @POST("/mobile.php/Question/ask")
    BaseModel uploadOpenClassLessonQuestion(@FormBody ModelOpenClassLessonReq getClassDetailParams);

    @RequestStyle(1) @POST("/mobile.php/Question/like")
    BaseModel favourOpenClassLessonQuestion(@FormParam("question_id") String questionId);

    /**
     * lessonIdList is a single String, so the caller must join several lessons into it before the
     * call. courseType is also a String.
     */
    @RequestStyle(5) @POST("/education/createOrder.json")
    ModelPayOrder getOpenClassPayOrderRelease(@FormParam("courseInfoId") String courseInfoId, @FormParam("lessonIdList") String lessonIdList, @FormParam("courseType") String courseType);

    /**
     * The Java name orderId goes out as orderNumber.
     */
    @RequestStyle(5) @POST("/education/orderQuery.json")
    BaseModel checkOpenClassPayOrderRelease(@FormParam("orderNumber") String orderId);

    @POST("/founder/xzxs/Recommend/getRecommendList.json")
    @RequestStyle(3)
    ModelOpenClassRecommend requestOpenClassList(@FormParam("recommendType") int recommendType);
}
