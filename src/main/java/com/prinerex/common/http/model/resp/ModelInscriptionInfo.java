/*
 * Inscription model with id, cover, name, favourite status and file path, plus nested types for
 * its JSON content: pages, the characters on each page, and each character's box. The same type is
 * a list entry in list and search responses and the data of the detail response. jsonFileInfo
 * holds the page structure, and its pages hold the characters.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

import java.util.List;

public class ModelInscriptionInfo extends BaseModel {

    public ModelInscriptionInfoJson jsonFileInfo;


    public String monumentId;
    public String coverImage;
    public String name;
    public int collectStatus;
    public String filePath;

    public static class ModelInscriptionWordPointInfo implements QsNotProguard {
        /**
         * Box height, width and position are kept as strings, so callers parse them before using
         * them as numbers.
         */
        public String h;
        public String w;
        public String x;
        public String y;
        public String word;

    }

    public static class ModelInscriptionWordInfo implements QsNotProguard {
        public int pagePosition;
        public int wordPosition;
        public String monumentFontPic;
        public String monumentFontId;
        public String monumentFontName;
        public String monumentFontCoordinate;
        /**
         * Parsed form of the coordinate string above; the two are separate fields, and nothing
         * here keeps them in step.
         */
        public ModelInscriptionWordPointInfo monumentFontCoordinateModel;
    }

    public static class ModelInscriptionPageInfo implements QsNotProguard {
        public List<ModelInscriptionWordInfo> fontPageList;
        public String imagePath;
        public String pageId;
        public String name;
        public boolean isSelected;
        public String thumbnail;
        public int imageWidth;
        public int imageHigh;
        /**
         * Starts at 1, meaning no scaling, until a value is assigned.
         */
        public float scaleOri = 1;
    }

    public static class ModelInscriptionInfoJson implements QsNotProguard {
        public String monumentId;
        public int status;
        public String name;
        public String coverImage;
        public String describe;
        public List<ModelInscriptionPageInfo> pageList;
        public String fontType;
        public String authorId;
        public String authorName;

    }


    public String getCoverImage() {
        return coverImage;
    }

    public String getName() {
        return name;
    }

    public boolean isFavoured() {
        // Only 1 counts as favoured; any other collectStatus reads as not favoured.
        return collectStatus == 1;
    }
}
