/*
 * Declares the moment requests: publishing, collecting, commenting on, reporting, reading and
 * deleting a moment, plus adding or removing a teacher remark on course work and turning a moment
 * into homework. The /mobile.php calls carry no request style and send a whole
 * ModelMomentUploadReq or ModelMomentCommentReq as the form body. As a result, one object type
 * serves several actions. The /founder/xzxs calls are style-3 and take single form values.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelMomentCommentReq;
import com.prinerex.common.http.model.req.ModelMomentUploadReq;
import com.prinerex.common.http.model.resp.ModelMomentComments;
import com.prinerex.common.http.model.resp.ModelMomentFavours;
import com.prinerex.common.http.model.resp.ModelMomentInfoJava;
import com.prinerex.common.http.model.resp.ModelMomentUploadResponse;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.FormParam;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.RequestStyle;

public interface MomentHttp {
    /**
     * uploadMomentOne and uploadMomentTwo post the same request model to different actions,
     * add_dynamic and update_dynamic. Only the first returns a ModelMomentUploadResponse; the
     * second returns BaseModel.
     */
    @POST("/mobile.php?m=Dynamic&a=add_dynamic")
    ModelMomentUploadResponse uploadMomentOne(@FormBody ModelMomentUploadReq moment);

    @POST("/mobile.php?m=Dynamic&a=update_dynamic")
    BaseModel uploadMomentTwo(@FormBody ModelMomentUploadReq moment);

    /**
     * Collecting reuses ModelMomentUploadReq, as reporting does below, so the fields set on that
     * object decide what each request carries.
     */
    @POST("/mobile.php?m=Dynamic&a=collect_dynamic")
    BaseModel favourMoment(@FormBody ModelMomentUploadReq momentInfo);

    /**
     * The comment list, the favour list and posting a comment all take a ModelMomentCommentReq
     * body.
     */
    @POST("/mobile.php?m=Dynamic&a=g_commentlist")
    ModelMomentComments getMomentComments(@FormBody ModelMomentCommentReq momentReplyReq);

    @POST("/mobile.php?m=Dynamic&a=g_collectlist")
    ModelMomentFavours getMomentFavours(@FormBody ModelMomentCommentReq momentReplyReq);

    @POST("/mobile.php?m=Dynamic&a=comment_dynamic")
    BaseModel commentMoment(@FormBody ModelMomentCommentReq momentReplyReq);

    /**
     * Detail and delete both name the moment by dynamicId as a plain form value, not through the
     * request objects that the /mobile.php calls use.
     */
    @POST("/founder/xzxs/dynamic/getDynamicDetail.json")
    @RequestStyle(3)
    ModelMomentInfoJava getMomentDetailNew(@FormParam("dynamicId") String dynamicId);

    @POST("/mobile.php?m=Dynamic&a=report_dynamic")
    BaseModel reportMoment(@FormBody ModelMomentUploadReq momentReplyReq);

    @POST("/founder/xzxs/dynamic/deleteDynamic.json")
    @RequestStyle(3)
    BaseModel deleteMoment(@FormParam("dynamicId") String dynamicId);

    /**
     * remarkFileDuration is a long while the other values are Strings. teacherUserId is sent with
     * the remark, and deleteWorkRemark needs it too.
     */
    @RequestStyle(3) @POST("/founder/xzxs/course/work/addCourseWorkRemark.json")
    BaseModel uploadWorkRemark(@FormParam("courseWorkId") String courseWorkId, @FormParam("remarkContent") String remarkContent, @FormParam("remarkFile") String remarkFile, @FormParam("remarkFileDuration") long remarkFileDuration, @FormParam("teacherUserId") String teacherUserId);

    @RequestStyle(3) @POST("/founder/xzxs/course/work/deleteCourseWorkRemark.json")
    BaseModel deleteWorkRemark(@FormParam("courseWorkId") String courseWorkId, @FormParam("teacherUserId") String teacherUserId);

    /**
     * Links a moment, given by dynamicId, to a course and a lesson using three form values.
     */
    @RequestStyle(3) @POST("/founder/xzxs/course/work/saveCourseWork.json")
    BaseModel momentToHomeWork(@FormParam("courseId") String courseId, @FormParam("lessonId") String lessonId, @FormParam("dynamicId") String dynamicId);
}
