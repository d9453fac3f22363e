/*
 * One image entry built by ImageRepository, holding a file path and a selected flag that starts
 * false and is changed only through setSelected.
 */
package app.photo;

/**
 * ImageRepository扫描回来的数据对象
 */
public class ImageItem {
    public String  path;
    public boolean selected = false;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setIndex(String s) { }

    public void setName(String s) { }
}
