/*
 * Carries a response whose data field is a single moment record. The record holds the work and its
 * images, the posting user, the lesson and course it belongs to, and a teacher's remark as a file
 * path, duration and text. The outer toString delegates to the record or prints null, while the
 * record's own toString prints only a type name with empty braces. Three helpers turn flag fields
 * into booleans by exact comparison with 1.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.ArrayList;

public class ModelMomentInfoJava extends BaseModel {
    public ModelMomentInfoDetailJava data;

    @Override
    public String toString() {
        return data == null ? "null" : data.toString();
    }

    public static class ModelMomentInfoDetailJava extends QsModel {
        public String dynamicId;
        public String workId;
        public String workName;
        public String date;

        public ArrayList<String> imageList;
        public String userId;
        public String userName;
        public String userImg;
        public String teacherHeadImage;

        public String desc;

        public String lessonName;
        public int    isCollected;
        public int    isFriend;

        public String teacherName;
        public String remarkFilePath;
        public String remarkContent;
        public String teacherUserId;
        public String remarkFileDuration;
        public String h5Path;
        public String courseName;
        public String lessonOrder;
        public String status;
        public String courseId;
        public String courseTye;
        public String courseWorkId;


        @Override
        public String toString() {
            return "ModelMomentInfoDetail{" +
                '}';
        }

        /**
         * The constant comes first, so a null status gives false instead of throwing. Only the
         * exact string 1 counts; "01" or " 1" do not.
         */
        public boolean isTeacherCommented() {
            return "1".equals(status);
        }

        public boolean isCollected() {
            return 1 == isCollected;
        }

        public boolean isFriend() {
            return 1 == isFriend;
        }
    }


}
