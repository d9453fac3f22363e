/*
 * Arranges template items into rows of four per server group, naming only each group's first row.
 * buildGroups only sets flags to true for matches, while selectById both sets and clears them, so
 * a later choice should go through selectById.
 */
package app.copywriting.data;

import com.prinerex.common.http.model.resp.ModelCreateCopyWritingTemplateList;

import java.util.ArrayList;

public class CopyWritingTemplateGroups {
    public ArrayList<TemplateGroup> groups;

    public void selectById(String templateId) {
        if (groups != null) {
            for (TemplateGroup group : groups) {
                if (group.items != null) {
                    for (ModelCreateCopyWritingTemplateList.ModelCreateCopyWritingTemplateItem item : group.items) {
                        item.isSelected = item.templateId.equals(templateId);
                    }
                }
            }
        }
    }

    public static CopyWritingTemplateGroups buildGroups(ModelCreateCopyWritingTemplateList modelCreateCopyWritingTemplateList, String selectedId) {
        CopyWritingTemplateGroups groups = new CopyWritingTemplateGroups();
        groups.groups = new ArrayList<>();

        if (modelCreateCopyWritingTemplateList != null && modelCreateCopyWritingTemplateList.data != null) {
            for (ModelCreateCopyWritingTemplateList.ModelCreateCopyWritingTemplateInfo info : modelCreateCopyWritingTemplateList.data) {
                if (info.templateList != null) {
                    for (int i = 0; i < info.templateList.size(); i++) {
                        // No else branch: an item already flagged from an earlier call stays
                        // selected even when it no longer matches.
                        if (info.templateList.get(i).templateId.equals(selectedId)) {
                            info.templateList.get(i).isSelected = true;
                        }
                        // i restarts per group, so each group begins a fresh row.
                        if (i % 4 == 0) {
                            TemplateGroup templateGroup = new TemplateGroup();
                            if (i == 0) {
                                templateGroup.groupName = info.groupName;
                            }
                            templateGroup.items = new ArrayList<>();
                            templateGroup.items.add(info.templateList.get(i));
                            groups.groups.add(templateGroup);
                        } else {
                            groups.groups.get(groups.groups.size() - 1).items.add(info.templateList.get(i));
                        }
                    }
                }
            }
        }
        return groups;
    }

    public static class TemplateGroup {
        public String groupName;
        public ArrayList<ModelCreateCopyWritingTemplateList.ModelCreateCopyWritingTemplateItem> items;
    }
}
