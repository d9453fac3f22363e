/*
 * Response listing middle-layer groups for copy-writing creation, each group holding its layer
 * items. Each item has an id, a full picture, a mini picture and a name, plus an isSelected flag.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

import java.util.ArrayList;

/**
 * Same group-of-items layout as the background and template lists, using midlayerList as the inner
 * list.
 */
public class ModelCreateCopyWritingMiddleList extends BaseModel implements QsNotProguard {

    public ArrayList<ModelCreateCopyWritingMiddleInfo> data;


    public static class ModelCreateCopyWritingMiddleInfo implements QsNotProguard {

        public ArrayList<ModelCreateCopyWritingMiddleItem> midlayerList;

        public String groupId;
        public String groupName;


    }

    public static class ModelCreateCopyWritingMiddleItem implements QsNotProguard {
        public String midlayerId;
        public String midlayerMiniPic;
        public String midlayerPic;
        public String midlayerName;
        public boolean isSelected;

    }
}
