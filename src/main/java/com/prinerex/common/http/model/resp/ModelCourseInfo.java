/*
 * Course summary returned in course lists, with every field held as a String.
 */
package com.prinerex.common.http.model.resp;

import com.garletix.annotation.QsNotProguard;

public class ModelCourseInfo implements QsNotProguard {
    /**
     * course_id
     */
    public String courseId;
    /**
     * course_name
     */
    public String courseName;
    /**
     * course_sub_title
     */
    public String courseSubTitle;
    /**
     * label
     */
    public String label;
    /**
     * course_pic
     */
    public String coursePic;
    /**
     * statistics_info
     */
    public String statisticsInfo;
}
