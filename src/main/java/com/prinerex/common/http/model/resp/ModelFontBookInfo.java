/*
 * One font book as the server describes it: its counts, pictures, names, marks and the users who
 * practised it. Most values are public strings, and three are private fields with getters only.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelFontBookInfo extends BaseModel {
    public List<String> big_pic;
    public String complete_state;
    public String percent;
    public String complete_count;
    public String zxcomplete_count;
    public String total_count;
    public String page_count;
    public String book_id;
    public String shareInfo;
    public String h5_pdfpath;
    public String book_name;
    public String join_count;
    public String s_pic;
    /**
     * A mark attached to the book; the marks are listed in mark.
     */
    public static class MarkModel {
        public String mark_name;
    }
    public List<MarkModel> mark;
    /**
     * A user who practised the book, given by picture only; these users are listed in pract_user.
     */
    public static class PractiseUserModel {
        public String user_img;
    }
    public String ziku_name;
    public List<String> design_pic;
    public String average_score;
    public List<PractiseUserModel> pract_user;
    public String date;

    /**
     * Nothing in this class assigns these three fields, so the getters return null or false unless
     * the fields are filled from outside by reflection.
     */
    private String completePageCount;
    private String zXCompletePageCount;
    private boolean write;

    public String getCompletePageCount() {
        return completePageCount;
    }

    public String getZXCompletePageCount() {
        return zXCompletePageCount;
    }

    public boolean isWrite() {
        return write;
    }
}
