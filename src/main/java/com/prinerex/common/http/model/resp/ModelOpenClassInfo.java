/*
 * Wraps one open class under the info field. The nested record keeps course and teacher data,
 * several price strings and the lesson list. Four values appear twice, once in snake_case and once
 * in camelCase: course id, picture, course name and teacher name. Only the spelling the response
 * fills holds data; the other stays null.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelOpenClassInfo extends BaseModel {
    public OpenClassInfo info;

    public static class OpenClassInfo extends QsModel {
	public String course_pic;
        public String course_id;
        public String coursePic;
        public String courseId;
        public String courseName;
        public String course_name;
        public String viewCount;
        public String channel_id;
        public String courseLabel;
        public String part_count;

        public String teacher_name;
        public String teacherName;
        public String teacher_pic;
        public String is_free;
        public String course_state;
        public String is_finish;
        public String course_type;

        public List<ModelOpenClassLessonInfo> lession_list;
	public String lessons_pic;

        public String detail_h5_url;
        public String wechat_pic;
        public String summary_pic;
        public String teacher_url;
        public String share_url;

        public String have_free;
        public String is_buy;

        //最后一课的时间
        public  long last_lessiontime;

        /**
         * The first-lesson name and every price field here are strings, so any arithmetic on them
         * needs parsing first.
         */
        public String    firstlesson_name;
        public String    firstlesson_price;
        public String    save_price;
        public String   left_price;

    }
}
