/*
 * Holds a practice record as pages of per-character entries, each with a state, a score and an
 * optional array of part scores. copy() builds a deep copy, so editing the copy leaves this record
 * untouched.
 */
package com.prinerex.practice.write.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 字帖练习记录：每页每个字的状态（0 未写，1 写了未上传，2 已上传，3 已上传后重写）与得分。
 */
public class FontBookRecordInfo implements Serializable {
    public ArrayList<FontBookPracticeInfoPager> pages;

    /**
     * 深拷贝，改动拷贝不影响原记录。
     */
    public FontBookRecordInfo copy() {
        FontBookRecordInfo info = new FontBookRecordInfo();
        // A null page list stays null in the copy rather than becoming empty. The same holds for a
        // page's null char list below.
        if (pages != null) {
            info.pages = new ArrayList<>();
            for (FontBookPracticeInfoPager page : pages) {
                FontBookPracticeInfoPager pager = new FontBookPracticeInfoPager();
                if (page.chars != null) {
                    pager.chars = new ArrayList<>();
                    for (FontBookPracticeInfoPagerChar c : page.chars) {
                        FontBookPracticeInfoPagerChar copy = new FontBookPracticeInfoPagerChar();
                        copy.state = c.state;
                        // state and record are ints, so assignment copies them. Only recordParts
                        // needs clone, which keeps the two records from sharing one array.
                        copy.record = c.record;
                        copy.recordParts = c.recordParts == null ? null : c.recordParts.clone();
                        pager.chars.add(copy);
                    }
                }
                // The copied page is added even when its char list was null, so both records keep
                // the same page count and indexes.
                info.pages.add(pager);
            }
        }
        return info;
    }

    public static class FontBookPracticeInfoPager implements Serializable {
        public ArrayList<FontBookPracticeInfoPagerChar> chars;
    }

    public static class FontBookPracticeInfoPagerChar implements Serializable {
        public int   state;
        public int   record;
        public int[] recordParts;
    }
}
