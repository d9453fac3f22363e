/*
 * Holds one list of ImageItem entries; ImageRepository.loadImageGroups builds exactly one group
 * containing every cached path.
 */
package app.photo;

import java.util.List;

/**
 * ImageRepository扫描回来的数据对象
 */
public class ImageGroup {
    public List<ImageItem> items;

    public List<ImageItem> getItems() {
        return items;
    }

    public void setItems(List<ImageItem> items) {
        this.items = items;
    }
}
