/*
 * Wraps one course record under data; the order, cart and video list responses in this package
 * reuse the same record. Its helpers turn the string flags and the int course type into booleans
 * and build a price label. Equality and hashing rest only on courseId, so two records with the
 * same id match in sets and maps whatever their other fields hold.
 */
package com.prinerex.common.http.model.resp;

import androidx.annotation.NonNull;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import app.util.AppUtils;
import app.util2.CountFormatter;

import java.io.Serializable;
import java.util.List;

public class ModelOpenVideoDetailJava extends BaseModel implements Serializable {
    public InfoModelJava data;

    public static class InfoModelJava extends QsModel implements Serializable {

        public String courseId;
        public String channelId;

        public String courseName;
        public int    viewCount;

        public String coursePic;
        public String courseState;
        public String shareContent;
        public String shareTitle;

        public String teacherPic;
        public List<ModelCouponInfo> couponList;

        public int courseType;

        public String subPrice;
        public String teacherName;
        public String detailH5Url;

        public String shareUrl;
        public String haveFree;
        public String isBuy;// 1=已购买

        /**
         * Parses subPrice with AppUtils.parseFloatSafe and passes 2 to
         * CountFormatter.formatDecimal as the digits argument. It then prefixes the yen sign and a
         * space.
         */
        public CharSequence getShowPriceText() {
            return "\u00a5 " + CountFormatter.formatDecimal(AppUtils.parseFloatSafe(subPrice), 2);
        }

        public boolean haveFreeVideo() {
            return "1".equals(haveFree);
        }

        public boolean isBuy() {
            return "1".equals(isBuy);
        }

        public boolean isWeChatCourse() {
            return this.courseType == 1;
        }

        public boolean isVideoCourse() {
            return this.courseType == 2;
        }

        /**
         * Any courseState other than the exact string 1, including null, counts as disabled.
         */
        public boolean isDisabled() {
            return !"1".equals(courseState);
        }

        @Override public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof InfoModelJava)) return false;

            InfoModelJava that = (InfoModelJava) o;

            // A record with a null courseId equals only itself, through the identity check above.
            // Its hashCode is 0.
            if (courseId == null) {
                return false;
            } else {
                return courseId.equals(that.courseId);
            }
        }

        @Override public int hashCode() {
            return courseId == null ? 0 : courseId.hashCode();
        }

        @NonNull @Override public String toString() {
            return "InfoModelJava{" +
              "courseId='" + courseId + '\'' +
              ", courseName='" + courseName + '\'' +
              ", subPrice='" + subPrice + '\'' +
              '}';
        }
    }
}
