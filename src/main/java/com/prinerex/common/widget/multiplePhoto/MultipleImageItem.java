package com.prinerex.common.widget.multiplePhoto;

/**
 * One picture of a MultipleImageView: the data it stands for, and where its image is (the data
 * itself when it is a path, a File or an object whose text is its path).
 */
public class MultipleImageItem {
    private final Object imageData;

    public MultipleImageItem(Object imageData) {
        this.imageData = imageData;
    }

    public Object getImageData() {
        return imageData;
    }

    public String getImagePath() {
        return imageData instanceof java.io.File ? ((java.io.File) imageData).getPath() : String.valueOf(imageData);
    }
}
