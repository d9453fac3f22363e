/*
 * Splits the font details in two: Info, a nested static class with the font's data, and images, a
 * list of strings returned as they are. Both are private with getters only, so the holder is
 * read-only once filled.
 */
package com.prinerex.bean;

import java.util.List;

/**
 * The details of a font of the library: its information and the pictures of its characters.
 */
public class FontLibDetailInfo {
    private Info info;
    private List<String> images;

    public Info getInfo() {
        return info;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Every field is a string, counts and flags included, so callers compare or parse them
     * themselves; for example, download_count and want_count come back as text, not as ints.
     */
    public static class Info {
        private String ziku_id;
        private String ziku_name;
        private String style_name;
        private String user_id;
        private String user_name;
        private String zip_url;
        private String contour_url;
        private String ziku_pic;
        private String brush_type;
        private String brush_width;
        private String mode;
        private String date;
        private String complete_count;
        private String want_count;
        private String download_count;
        private String is_want;
        private String late_data;
        /**
         * This field is read only through isDeleted; any value other than "1", null included,
         * counts as not deleted.
         */
        private String is_deleted;

        /** The font was taken off the library (is_deleted "1"). */
        public boolean isDeleted() {
            return "1".equals(is_deleted);
        }

        public String getZiku_id() {
            return ziku_id;
        }

        public String getZiku_name() {
            return ziku_name;
        }

        public String getStyle_name() {
            return style_name;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getZip_url() {
            return zip_url;
        }

        public String getContour_url() {
            return contour_url;
        }

        public String getZiku_pic() {
            return ziku_pic;
        }

        public String getBrush_type() {
            return brush_type;
        }

        public String getBrush_width() {
            return brush_width;
        }

        public String getMode() {
            return mode;
        }

        public String getDate() {
            return date;
        }

        public String getComplete_count() {
            return complete_count;
        }

        public String getWant_count() {
            return want_count;
        }

        public String getDownload_count() {
            return download_count;
        }

        /**
         * getIs_want returns the raw string; unlike is_deleted, it has no boolean helper, so
         * callers must compare the text themselves.
         */
        public String getIs_want() {
            return is_want;
        }

        public String getLate_data() {
            return late_data;
        }
    }
}
