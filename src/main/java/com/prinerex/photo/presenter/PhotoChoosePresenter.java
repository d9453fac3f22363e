/*
 * Loads images from ImageRepository, keeps only paths that end in a known image extension, and
 * packs them into rows of three for the photo-choose list. loadData only posts a
 * PhotoChooseLoadTask, built from this presenter and the selected list, to a work thread.
 * loadData_QsThread_0 holds the loading body: it flattens every image group into one list and
 * passes it to getBeautyData, then hands the rows to the view. While packing, any item whose path
 * is in the selected list is marked selected, and that path is removed from the list.
 */
package com.prinerex.photo.presenter;

import android.text.TextUtils;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.photo.fragment.PhotoChooseFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.photo.ImageGroup;
import app.photo.ImageItem;
import app.photo.ImageRepository;
import app.photo.choose.PhotoChooseLoadTask;

import java.util.ArrayList;
import java.util.List;

public class PhotoChoosePresenter extends FontWriterPresenter<PhotoChooseFragment> {

    @ThreadPoint(ThreadType.WORK)
    public void loadData(ArrayList<String> selectedList) {
        QsThreadPollHelper.runOnWorkThread(new PhotoChooseLoadTask(this, selectedList));
    }

    public void loadData_QsThread_0(ArrayList<String> selectedList) {
        List<ImageGroup> originData = ImageRepository.getInstance().loadImageGroups(true);
        List<ImageItem> items = new ArrayList<>();
        for (ImageGroup group : originData) {
            items.addAll(group.getItems());
        }
        // 3 is the column count, so each ImageItem[] handed to the view is one row of three cells.
        getView().setData(getBeautyData(items, 3, selectedList));
    }

    /**
     * 数据美化
     */
    private List<ImageItem[]> getBeautyData(List<ImageItem> originList, int mColumnCount, List<String> selectedList) {
        // A null source list yields null rather than an empty list.
        if (originList == null) return null;

        // 过滤
        List<ImageItem> list = new ArrayList<>();
        for (ImageItem item : originList) {
            // The regex must match the whole path: at least one character, then one of the listed
            // extensions in all-lower or all-upper case. For example, "a/b.png" passes, while
            // "a/b.gif", "a/b.Png" and "a/b.png.tmp" are logged and skipped.
            if (TextUtils.isEmpty(item.getPath()) || !item.getPath().matches(".+?(\\.jpg|\\.JPG|\\.jpeg|\\.JPEG|\\.png|\\.PNG|\\.bmp|\\.BMP)")) {
                L.e(initTag(), "filter image, path:" + item.getPath());
                continue;
            }
            list.add(item);
        }

        // 美化
        List<ImageItem[]> data = new ArrayList<>();
        ImageItem[] itemArr = new ImageItem[mColumnCount];
        for (int i = 0, k = list.size(); i < k; i++) {
            ImageItem item = list.get(i);
            if (selectedList != null && selectedList.size() > 0) {
                for (String path : selectedList) {
                    if (path != null && path.equals(item.getPath())) {
                        // Breaking right after the remove means the for-each never advances its
                        // iterator past the change, so no ConcurrentModificationException is
                        // thrown. Removing also lets each selected path mark at most one item, and
                        // it shortens the search for later items.
                        selectedList.remove(path);
                        item.setSelected(true);
                        break;
                    }
                }
            }
            // The column index cycles 0..2, and index 0 starts a new row array. For example, 7
            // items give rows [0,1,2], [3,4,5] and [6,null,null], so the last row can hold
            // trailing nulls.
            int columns = i % mColumnCount;
            if (columns == 0) {
                itemArr = new ImageItem[mColumnCount];
                data.add(itemArr);
                itemArr[columns] = item;
            } else {
                itemArr[columns] = item;
            }
        }
        return data;
    }
}
