/*
 * Lesson request with lesson_id, a last_id and a content string.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelOpenClassLessonReq extends BaseModelReq {
    public String lesson_id;
    public String last_id;
    public String content;
}
