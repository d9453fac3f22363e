/*
 * Response listing template groups for copy-writing creation, each group holding its templates.
 * Each template has an id, a preview picture, a name, a template file path and an isSelected flag.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

import java.util.ArrayList;

/**
 * Same group-of-items layout as the background and middle-layer lists, using templateList as the
 * inner list.
 */
public class ModelCreateCopyWritingTemplateList extends BaseModel implements QsNotProguard {

    public ArrayList<ModelCreateCopyWritingTemplateInfo> data;


    public static class ModelCreateCopyWritingTemplateInfo implements QsNotProguard {

        public ArrayList<ModelCreateCopyWritingTemplateItem> templateList;

        public String groupId;
        public String groupName;


    }

    public static class ModelCreateCopyWritingTemplateItem implements QsNotProguard {
        public String templateId;
        public String previewPic;
        public String templateName;
        public String templateFilePath;
        public boolean isSelected;

    }
}
