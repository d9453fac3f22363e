package com.prinerex.common.widget.multiplePhoto;

/**
 * Told when a picture was taken out of a MultipleImageView (after it left the view's data).
 */
public interface OnItemDeleteListener {
    void onItemDelete(int position, MultipleImageItem item);
}
