/*
 * Arranges middle-layer items into rows of four per server group and marks the one matching a
 * selected id. buildGroups edits the given response in place: it makes sure a first group and its
 * list exist, then inserts an item with id "0" at the front. Calling it twice on the same response
 * therefore inserts a second "0" item. selectById later re-marks selection across all rows.
 */
package app.copywriting.data;

import com.prinerex.common.http.model.resp.ModelCreateCopyWritingMiddleList;

import java.util.ArrayList;

public class CopyWritingMiddleGroups {
    public ArrayList<MiddleGroup> groups;

    /**
     * Sets each item's flag to whether its midlayerId equals the argument, clearing all others;
     * "0" selects the inserted item.
     */
    public void selectById(String templateId) {
        if (groups != null) {
            for (MiddleGroup group : groups) {
                if (group.items != null) {
                    for (ModelCreateCopyWritingMiddleList.ModelCreateCopyWritingMiddleItem item : group.items) {
                        item.isSelected = item.midlayerId.equals(templateId);
                    }
                }
            }
        }
    }

    public static CopyWritingMiddleGroups buildGroups(ModelCreateCopyWritingMiddleList modelCreateCopyWritingMiddleList, String selectedId) {
        CopyWritingMiddleGroups groups = new CopyWritingMiddleGroups();
        groups.groups = new ArrayList<>();

        if (modelCreateCopyWritingMiddleList != null && modelCreateCopyWritingMiddleList.data != null) {
            // An empty data list gets one blank group, so the "0" item always has a first group to
            // live in.
            if (modelCreateCopyWritingMiddleList.data.size() <= 0) modelCreateCopyWritingMiddleList.data.add(new ModelCreateCopyWritingMiddleList.ModelCreateCopyWritingMiddleInfo());
            if (modelCreateCopyWritingMiddleList.data.get(0).midlayerList == null)
                modelCreateCopyWritingMiddleList.data.get(0).midlayerList = new ArrayList<>();
            ModelCreateCopyWritingMiddleList.ModelCreateCopyWritingMiddleItem zeroItem = new ModelCreateCopyWritingMiddleList.ModelCreateCopyWritingMiddleItem();
            zeroItem.midlayerId = "0";
            zeroItem.isSelected = "0".equals(selectedId);
            // Index 0 places the "0" item in the first cell of the first row, shifting the server
            // items right.
            modelCreateCopyWritingMiddleList.data.get(0).midlayerList.add(0, zeroItem);

            for (ModelCreateCopyWritingMiddleList.ModelCreateCopyWritingMiddleInfo info : modelCreateCopyWritingMiddleList.data) {
                if (info.midlayerList != null) {
                    for (int i = 0; i < info.midlayerList.size(); i++) {
                        info.midlayerList.get(i).isSelected = info.midlayerList.get(i).midlayerId.equals(selectedId);
                        // Example: a first group of 3 server items holds 4 after the insert,
                        // giving one full row; with 4 server items it gives rows of 4 and 1.
                        if (i % 4 == 0) {
                            MiddleGroup middleGroup = new MiddleGroup();
                            if (i == 0) {
                                middleGroup.groupName = info.groupName;
                            }
                            middleGroup.items = new ArrayList<>();
                            middleGroup.items.add(info.midlayerList.get(i));
                            groups.groups.add(middleGroup);
                        } else {
                            groups.groups.get(groups.groups.size() - 1).items.add(info.midlayerList.get(i));
                        }
                    }
                }
            }
        }
        return groups;
    }

    public static class MiddleGroup {
        public String groupName;
        public ArrayList<ModelCreateCopyWritingMiddleList.ModelCreateCopyWritingMiddleItem> items;
    }
}
