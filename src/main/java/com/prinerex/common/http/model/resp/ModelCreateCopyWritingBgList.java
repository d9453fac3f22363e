/*
 * Response listing background groups for copy-writing creation, each group holding its standard
 * background items. Each item carries ids and picture paths plus isSelected and isLocal flags,
 * which the response itself does not need to set.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

import java.util.ArrayList;

/**
 * The wrapper class is marked QsNotProguard as well as extending BaseModel.
 */
public class ModelCreateCopyWritingBgList extends BaseModel implements QsNotProguard {

    public ArrayList<ModelCreateCopyWritingBgInfo> data;


    public static class ModelCreateCopyWritingBgInfo implements QsNotProguard {

        public ArrayList<ModelCreateCopyWritingBgItem> standardList;

        public String groupId;
        public String groupName;


    }

    public static class ModelCreateCopyWritingBgItem implements QsNotProguard {
        public String standardId;
        public String standardPic;
        public String miniPic;
        public boolean isSelected;
        public boolean isLocal;

    }
}
