/*
 * Holds one recommended subject section: a type code, a display name, a more link and the list of
 * SubjectItem entries it shows, where each item holds only string fields.
 */
package com.prinerex.common.http.model.resp;

import com.garletix.annotation.QsNotProguard;

import java.util.List;

public class ModelMainRecommendInfo implements QsNotProguard {
    public int    subjectType;
    public String subjectName;
    public String moreLink;
    public List<SubjectItem> subjectItem;

    /**
     * Each field after the opening brace starts on a new line through the embedded \n. The item
     * list prints through the list's own toString, and SubjectItem has no toString override, so
     * each item shows as default object text.
     */
    @Override public String toString() {
        return "ModelMainRecommendInfo{" +
          "\nsubjectType=" + subjectType +
          ", \nsubjectName='" + subjectName + '\'' +
          ", \nmoreLink='" + moreLink + '\'' +
          ", \nsubjectItem=" + subjectItem +
          '}';
    }

    public static class SubjectItem implements QsNotProguard {
        public String subjectId;
        public String itemTitle;
        public String itemSubhead;
        public String itemImage;
        public String itemLink;
        public String label;
        public String itemInfo;
    }
}
