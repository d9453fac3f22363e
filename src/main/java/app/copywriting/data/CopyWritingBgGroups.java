/*
 * Splits background items into grid rows of at most four and marks which item is selected.
 * buildGroups first lays out untitled rows from a placeholder with id "-1", the caller's picture
 * items and a placeholder with id "-3". It then appends the rows of each server group, naming only
 * that group's first row. selectById and selectByPic later re-mark selection across every row in
 * place. The rows hold the very item objects passed in, so selection flags also change on the
 * caller's lists.
 */
package app.copywriting.data;

import android.text.TextUtils;

import com.prinerex.common.http.model.resp.ModelCreateCopyWritingBgList;
import com.garletix.qsbase.common.log.L;

import java.util.ArrayList;

public class CopyWritingBgGroups {
    public ArrayList<BgGroup> groups;

    /**
     * Sets isSelected on every item in every row: true where standardId equals the argument, false
     * otherwise. The placeholders "-1" and "-3" can be matched this way too.
     */
    public void selectById(String standardId) {
        if (groups != null) {
            for (BgGroup group : groups) {
                if (group.items != null) {
                    for (ModelCreateCopyWritingBgList.ModelCreateCopyWritingBgItem item : group.items) {
                        item.isSelected = item.standardId.equals(standardId);
                    }
                }
            }
        }
    }

    /**
     * Matches on picture instead of id. An item with an empty standardPic is always deselected,
     * even when the argument is empty as well.
     */
    public void selectByPic(String standardPic) {
        if (groups != null) {
            for (BgGroup group : groups) {
                if (group.items != null) {
                    for (ModelCreateCopyWritingBgList.ModelCreateCopyWritingBgItem item : group.items) {
                        item.isSelected = !TextUtils.isEmpty(item.standardPic) && item.standardPic.equals(standardPic);
                        // Logs each item's flag and picture under the tag "test".
                        L.e("test", "i.isSelected =" + item.isSelected + " i.standardPic=" + item.standardPic);
                    }
                }
            }
        }
    }

    /**
     * Example: 5 picture items give 7 entries with the placeholders, hence rows of 4 and 3; a
     * server group of 6 then adds a named row of 4 and an unnamed row of 2.
     */
    public static CopyWritingBgGroups buildGroups(ModelCreateCopyWritingBgList modelCreateCopyWritingBgList, String selectedPic, ArrayList<ModelCreateCopyWritingBgList.ModelCreateCopyWritingBgItem> picAllItems) {
        CopyWritingBgGroups groups = new CopyWritingBgGroups();
        groups.groups = new ArrayList<>();
        ArrayList<ModelCreateCopyWritingBgList.ModelCreateCopyWritingBgItem> allItems = new ArrayList<>();

        // leading placeholder item
        ModelCreateCopyWritingBgList.ModelCreateCopyWritingBgItem zeroItem = new ModelCreateCopyWritingBgList.ModelCreateCopyWritingBgItem();
        zeroItem.standardId = "-1";
        allItems.add(zeroItem);

        if (picAllItems != null && picAllItems.size() > 0) {
            for (ModelCreateCopyWritingBgList.ModelCreateCopyWritingBgItem item : picAllItems) {
                // Picture items are matched by standardPic against selectedPic, while server items
                // further down are matched by standardId against the same value.
                item.isSelected = item.standardPic.equals(selectedPic);
            }
            allItems.addAll(picAllItems);
        }

        // trailing placeholder item
        ModelCreateCopyWritingBgList.ModelCreateCopyWritingBgItem twoItem = new ModelCreateCopyWritingBgList.ModelCreateCopyWritingBgItem();
        twoItem.standardId = "-3";
        allItems.add(twoItem);

        //先放
        for (int index = 0; index < allItems.size(); index++) {
            ModelCreateCopyWritingBgList.ModelCreateCopyWritingBgItem item = allItems.get(index);
            if (index % 4 == 0) {//一行的长度为4 ，除余==0 表示可以开始新的一行
                BgGroup bgGroup = new BgGroup();
                bgGroup.items = new ArrayList<>();
                bgGroup.items.add(item);
                groups.groups.add(bgGroup);
            } else {//将 每4个加到同一个数组
                // Index 0 always creates a row first, so a last row exists whenever this branch
                // runs.
                groups.groups.get(groups.groups.size() - 1).items.add(item);
            }
        }

        if (modelCreateCopyWritingBgList != null && modelCreateCopyWritingBgList.data != null) {
            for (ModelCreateCopyWritingBgList.ModelCreateCopyWritingBgInfo info : modelCreateCopyWritingBgList.data) {
                if (info.standardList != null) {
                    for (int i = 0; i < info.standardList.size(); i++) {
                        info.standardList.get(i).isSelected = info.standardList.get(i).standardId.equals(selectedPic);
                        // i restarts at 0 for each server group, so a group never shares a row
                        // with the previous group's remainder.
                        if (i % 4 == 0) {
                            BgGroup bgGroup = new BgGroup();
                            if (i == 0) {
                                // Only a group's first row carries its name; its later rows leave
                                // groupName unset.
                                bgGroup.groupName = info.groupName;
                            }
                            bgGroup.items = new ArrayList<>();
                            bgGroup.items.add(info.standardList.get(i));
                            groups.groups.add(bgGroup);
                        } else {
                            groups.groups.get(groups.groups.size() - 1).items.add(info.standardList.get(i));
                        }
                    }
                }
            }
        }
        return groups;
    }

    /**
     * One grid row: up to four items, plus a name only when it opens a server group.
     */
    public static class BgGroup {
        public String groupName;
        public ArrayList<ModelCreateCopyWritingBgList.ModelCreateCopyWritingBgItem> items;
    }
}
