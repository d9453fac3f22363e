/*
 * Holds snake_case string fields for a class, its user, teacher, comment, copybook and lesson,
 * plus wechat_pic, with no logic of its own.
 */
package com.prinerex.common.http.model.resp;

import com.garletix.qsbase.common.model.QsModel;

public class ModelOpenClassHtmlWXInfo extends QsModel {

    public String class_id;
    public String user_id;
    public String wechat_pic;
    public String teacher_user_id;
    public String teacher_name;
    public String comment_id;
    public String copyBook;
    public String lesson_id;
}
